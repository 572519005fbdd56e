/*
 * Uploads a block of game data tagged with a category and does not wait for the result.
 * submitExternalData builds a request that carries the current session id and a {content,
 * category} payload, then sends it asynchronously. The response listener only logs failures, so
 * the caller never learns the outcome.
 */
package cn.uc.gamesdk.core.ctrl;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.SdkLogger;
import cn.uc.gamesdk.lib.net.ResponseListener;
import cn.uc.gamesdk.lib.net.SdkHttp;
import cn.uc.gamesdk.lib.net.SdkResponse;
import cn.uc.gamesdk.lib.net.request.GameDataRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于收集游戏外部数据的控制类
 * 
 */
public class ExternalDataCtrl {
    protected static final String TAG = "ExternalDataCtrl";

    /**
     * 上传游戏数据
     * 
     * @param category 游戏数据类别
     * @param content 游戏数据内容
     */
    public static void submitExternalData(String category, JSONObject content) {
        GameDataRequest req = new GameDataRequest();
        req.setSid(GlobalVars.currentSid);
        try {
            // If the payload cannot be built, the exception is printed and the request is still
            // sent without data.
            req.setData(buildPayload(category, content));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(SdkResponse response) {
                // Successful responses are ignored; failures are logged with the server's code and
                // message.
                if (!response.isSuccess()) {
                    SdkLogger.warn(TAG, "submitExternalData", "游戏数据收集接口出错,出错代码:" + response.getCode()
                            + ",出错信息:" + response.getMessage());
                }
            }
        };
        SdkHttp.requestAsync("ucid.game.gameData", req, listener, "core_3.4.11");
    }

    /**
     * 构造http的post的Payload
     * 
     * @param category
     * @param content
     * @return
     * @throws JSONException
     */
    private static JSONObject buildPayload(String category, JSONObject content)
            throws JSONException {
        // In org.json, putting a null value removes the key, so a null content or category is left
        // out of the payload.
        JSONObject payload = new JSONObject();
        payload.put("content", content);
        payload.put("category", category);
        return payload;
    }
}

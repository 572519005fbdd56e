/*
 * Forwards game requests to SDK services and hands UI launch requests back through the SDK
 * callback listener, keeping no state between calls. callSdkServer reads "url", "service" and
 * "data" from the caller's JSON, adds the current session id to the data and returns the service's
 * response. launchUiBusiness packs a business name and url into an Intent and passes it on to the
 * listener instead of starting it here.
 */
package cn.uc.gamesdk.core.ctrl;

import android.content.Intent;
import android.os.Bundle;

import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.SdkLogger;
import cn.uc.gamesdk.lib.net.SdkHttp;
import cn.uc.gamesdk.lib.net.SdkResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonCtrl {
	private static final String TAG = "CommonCtrl";
	
	/**
	 * 公共服务链接提供给游戏访问
	 * @param paramObj
	 */
	public static SdkResponse callSdkServer(JSONObject paramObj) {
		SdkResponse response = null;
		try {
			// A missing "url" key gives null rather than a default string, and that null is passed
			// straight to callService.
			String baseUrl = paramObj.optString("url", null);
			String serName = paramObj.optString("service");
			JSONObject data = paramObj.optJSONObject("data");
			// Data that is missing or is not a JSON object is replaced by an empty object, so the
			// session id can still be added.
			if(data == null) {
				data = new JSONObject();
				SdkLogger.warn(TAG, "callSdkServer", "paramObj 没有data传递");
			}
			// Any "sid" the caller put in data is overwritten, and the caller's own data object is
			// changed in place.
			data.put("sid", GlobalVars.currentSid);
			response = SdkHttp.callService(baseUrl, serName, data.toString(), "core_3.4.11");
		} catch (JSONException e) {
			SdkLogger.error(TAG, "callSdkServer", "json", e.getMessage(), e, 2, "core_3.4.11");
			// On a JSON error the caller gets a failure response, never null.
			response = SdkResponse.failure("");
		}
		return response;
	}
	
	/**
	 * Launch a ui business,
	 * a diolag or an activity for example.
	 * @param uiBusiness
	 * @param url
	 */
	public static void launchUiBusiness(String uiBusiness, String url) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("uiBusiness", uiBusiness);
		bundle.putString("url", url);
		bundle.putInt("activity_work_type", 2);
		bundle.putString("from", "core");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("data", bundle);
		Bundle data = new Bundle();
		// The intent goes to the listener under the key "intent" with code 0.
		data.putParcelable("intent", intent);
		CoreDispatcher.getInstance().getSdkCallbackListener().callback(0, data);
	}
}

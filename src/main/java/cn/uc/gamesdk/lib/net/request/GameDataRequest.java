/*
 * The payload is nested under "data" inside the request data, beside the sid.
 */
package cn.uc.gamesdk.lib.net.request;

import org.json.JSONObject;

/** Data of ucid.game.gameData: the sid and the game data under "data". */
public class GameDataRequest extends SdkRequest {
	public void setData(JSONObject payload) {
		put("data", payload);
	}
}

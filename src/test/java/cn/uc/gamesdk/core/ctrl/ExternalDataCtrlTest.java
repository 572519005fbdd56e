/*
 * Checks that submitExternalData sends the game-data service with the category and the content
 * object nested under data, beside the sid.
 */
package cn.uc.gamesdk.core.ctrl;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import cn.uc.gamesdk.SdkTestBase;

public class ExternalDataCtrlTest extends SdkTestBase {
	@Test
	public void submitExternalDataReachesTheServerWithCategoryAndContent() throws Exception {
		ExternalDataCtrl.submitExternalData("role", new JSONObject().put("level", 12));

		// waitFor is needed because submitExternalData returns before its request reaches the
		// server.
		waitFor(() -> server.received("ucid.game.gameData").size() == 1);
		JSONObject data = server.received("ucid.game.gameData").get(0).getJSONObject("data");
		assertEquals("sid-1", data.getString("sid"));
		assertEquals("role", data.getJSONObject("data").getString("category"));
		assertEquals(12, data.getJSONObject("data").getJSONObject("content").getInt("level"));
	}
}

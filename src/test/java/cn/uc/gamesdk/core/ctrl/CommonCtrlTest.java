/*
 * Tests CommonCtrl against the local server. callSdkServer takes JSON with a service, data and an
 * optional url. It is expected to put the current sid over any sid in data, keep the other data,
 * and use the default address ending in /sdk. launchUiBusiness is expected to call the registered
 * listener at once with code 0 and a bundle. That bundle holds an intent whose data extra names
 * the business and the url.
 */
package cn.uc.gamesdk.core.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;

import cn.uc.gamesdk.SdkTestBase;
import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.lib.net.SdkResponse;

public class CommonCtrlTest extends SdkTestBase {
	@Test
	public void callSdkServerPutsTheSidIntoDataForTheDefaultServer() throws Exception {
		SdkResponse response = CommonCtrl.callSdkServer(new JSONObject(
				"{\"service\": \"ucid.user.keepalive\", \"data\": {\"sid\": \"old\", \"level\": 3}}"));

		assertTrue(response.isSuccess());
		JSONObject request = server.received("ucid.user.keepalive").get(0);
		assertEquals("/sdk", request.getString("path"));
		assertEquals("sid-1", request.getJSONObject("data").getString("sid"));
		assertEquals(3, request.getJSONObject("data").getInt("level"));
	}

	@Test
	public void callSdkServerWithoutDataSendsTheSidToTheGivenUrlAndReturnsTheRefusal()
			throws Exception {
		// Even with no data the sid is expected to arrive, and the server's 404 refusal comes back
		// as a failed response with the server's message.
		JSONObject param = new JSONObject().put("url", server.getUrl() + "/other")
				.put("service", "no.such");

		SdkResponse response = CommonCtrl.callSdkServer(param);

		assertFalse(response.isSuccess());
		assertEquals("未知服务：no.such", response.getMessage());
		JSONObject request = server.received("no.such").get(0);
		assertEquals("/other", request.getString("path"));
		assertEquals("sid-1", request.getJSONObject("data").getString("sid"));
	}

	@Test
	public void launchUiBusinessHandsTheIntentToTheGamesListener() {
		final Bundle[] got = new Bundle[1];
		CoreDispatcher.getInstance().setSdkCallbackListener((code, data) -> {
			assertEquals(0, code);
			got[0] = data;
		});

		CommonCtrl.launchUiBusiness("feedback", "http://example.org/page");

		// got[0] is set only if the listener ran before launchUiBusiness returned, so the call
		// must be synchronous; otherwise this line throws.
		Intent intent = got[0].getParcelable("intent");
		Bundle extras = intent.getBundleExtra("data");
		assertEquals("feedback", extras.getString("uiBusiness"));
		assertEquals("http://example.org/page", extras.getString("url"));
	}
}

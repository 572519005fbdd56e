/*
 * Tests the heartbeat against the local server. With an interval set, it is expected to send
 * keepalive to the /ucid address again and again and to store the interval in the SDK preferences.
 * No keepalive may go out while the sid is null, while the process is not in the foreground, or
 * while the interval is 0. The heartbeat is stopped after each test so its timer does not outlive
 * that test.
 */
package cn.uc.gamesdk.core.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import cn.uc.gamesdk.SdkTestBase;
import cn.uc.gamesdk.lib.config.SdkConfig;
import cn.uc.gamesdk.lib.global.GlobalVars;

public class HeartBeatCtrlTest extends SdkTestBase {
	@After
	public void stopHeartbeat() {
		HeartBeatCtrl.stopHeartbeat();
	}

	private int keepalives() {
		return server.received("ucid.user.keepalive").size();
	}

	@Test
	public void heartbeatSendsKeepaliveToUcidUntilStopped() throws Exception {
		HeartBeatCtrl.setHeartbeatInterval(1);
		HeartBeatCtrl.startHeartbeat();

		// An interval of 1 has to give at least two keepalives within the waitFor limit.
		waitFor(() -> keepalives() == 2);
		JSONObject request = server.received("ucid.user.keepalive").get(0);
		assertEquals("/ucid", request.getString("path"));
		assertEquals("sid-1", request.getJSONObject("data").getString("sid"));
		assertEquals(1, GlobalVars.context.getSharedPreferences(SdkConfig.PREFS_NAME,
				Context.MODE_PRIVATE).getInt("heartbeatInterval", 0));

		HeartBeatCtrl.stopHeartbeat();
		// The pause lets a request already in flight land before counting. The count must then
		// stay the same through the 1.5 s sleep.
		Thread.sleep(300);
		int sent = keepalives();
		Thread.sleep(1500);
		assertEquals(sent, keepalives());
	}

	@Test
	public void heartbeatSendsNothingWhenLoggedOutInTheBackgroundOrWithoutInterval()
			throws Exception {
		HeartBeatCtrl.setHeartbeatInterval(1);
		GlobalVars.currentSid = null;
		// Each start follows one blocking condition, and the sleep gives a running heartbeat time
		// to send if it wrongly would.
		HeartBeatCtrl.startHeartbeat();
		Thread.sleep(500);

		GlobalVars.currentSid = "sid-1";
		RunningAppProcessInfo info = new RunningAppProcessInfo();
		// This entry gives this process a cached importance, so AppHelper's foreground check
		// fails.
		info.pid = Process.myPid();
		info.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) GlobalVars.context.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(info));
		HeartBeatCtrl.startHeartbeat();
		Thread.sleep(500);

		HeartBeatCtrl.setHeartbeatInterval(0);
		HeartBeatCtrl.startHeartbeat();
		// Back in the foreground, only the zero interval is left to block keepalives. The count
		// stays zero across all three cases.
		info.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		Thread.sleep(500);
		assertEquals(0, keepalives());
	}
}

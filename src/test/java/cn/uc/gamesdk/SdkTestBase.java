/*
 * Base for the Robolectric tests. Before each test it starts a fresh local server, points the
 * SDK's server property at it, and fills the shared context, sid and token that the code under
 * test reads. waitFor polls a condition while running queued main-looper work, so results posted
 * from worker threads have a chance to land.
 */
package cn.uc.gamesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.uc.gamesdk.core.view.widget.account.data.AccountInfo;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.net.ServerUrls;
import sdkserver.SdkServer;

/** Starts the SDK server stand-in and sets what the game and its login set. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected SdkServer server;

	@Before
	public void startServer() throws Exception {
		server = new SdkServer();
		// This has to happen before any request, since ServerUrls reads the property on every
		// call.
		System.setProperty(ServerUrls.SERVER_PROPERTY, server.getUrl());
		GlobalVars.context = RuntimeEnvironment.getApplication();
		GlobalVars.currentSid = "sid-1";
		AccountInfo.setToken("token-1");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// 250 rounds with a 20 ms sleep each make up the limit. The assert after the loop turns a
		// timeout into a test failure.
		for (int i = 0; i < 250 && !condition.call(); i++) {
			Thread.sleep(20);
			// Idling the main looper runs Runnables posted from worker threads, such as toasts and
			// view changes.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}
}

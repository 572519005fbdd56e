/*
 * Drives the feedback screens end to end, with real activities from Robolectric, the local server,
 * and clicks on views found by their text or hint across all windows. The tests cover submit and
 * list by token, the login check, the order of the checks on submit, and the loading dialog. They
 * also cover closing and reopening the form and the history, and which activity's window the
 * history attaches to. Network state is set through the shadow ConnectivityManager so the offline
 * branch can be reached.
 */
package cn.uc.gamesdk.core.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.uc.gamesdk.SdkTestBase;
import cn.uc.gamesdk.core.prompt.LoginPrompt;
import cn.uc.gamesdk.lib.global.GlobalVars;

public class FeedbackTest extends SdkTestBase {
	private static final String CONTENT_HINT = "请描述您遇到的问题";
	private static final String CONTACT_HINT = "联系方式（QQ、电话或邮箱，选填）";

	private Activity activity;

	@Before
	public void openGame() {
		// The controllers keep their screens for the process; Robolectric gives each test a new one.
		ReflectionHelpers.setStaticField(FeedBackLayoutCtrl.class, "feedBackLayout", null);
		ReflectionHelpers.setStaticField(FeedBackHistoryLayoutCtrl.class, "feedBackHistoryLayout", null);
		// setup runs create, start and resume, so the activity has a window that overlays can
		// attach to.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Replaces the application context that SdkTestBase set with this activity.
		GlobalVars.context = activity;
		setNetwork(true);
	}

	private void setNetwork(boolean connected) {
		// A null active network makes NetworkUtil.isNetworkAvailable false. A connected Wi-Fi
		// entry makes it true.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
						NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED) : null);
	}

	/** The view whose text or hint is text on the topmost window that has one, or null. */
	private static TextView find(String text) {
		List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
		// Window roots are searched from last added to first, so the topmost window, such as the
		// history over the form, is matched first.
		for (int i = roots.size() - 1; i >= 0; i--) {
			TextView found = find(roots.get(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static TextView find(View view, String text) {
		if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
				|| text.equals(String.valueOf(((TextView) view).getHint())))) {
			return (TextView) view;
		}
		// The ViewGroup check sits in the loop condition, so a plain view's children are never
		// read.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void submittedFeedbackIsListedForTheSameAccount() throws Exception {
		// The controller is called directly, with no UI, to test the round trip through the
		// server.
		assertTrue(FeedbackCtrl.submitFeedback("卡顿", "qq 123").isSuccess());

		// The list has to come back for the same token-1 that the submit sent.
		JSONObject data = (JSONObject) FeedbackCtrl.fetchFeedbackList().getData();
		JSONArray list = data.getJSONArray("feedbackList");
		assertEquals(1, list.length());
		assertEquals("卡顿", list.getJSONObject(0).getString("content"));
		JSONObject sent = server.received("account.sogouFeedbackSubmit").get(0).getJSONObject("data");
		assertEquals("sid-1", sent.getString("sid"));
		assertEquals("token-1", sent.getString("token"));
		assertEquals("qq 123", sent.getString("contact"));
	}

	@Test
	public void withoutSidOnlyTheLoginPromptShows() {
		GlobalVars.currentSid = null;

		// Besides the toast, no form window may have been added.
		FeedBackLayoutCtrl.showFeedBackLayout(activity);

		assertEquals(LoginPrompt.MESSAGE, ShadowToast.getTextOfLatestToast());
		assertNull(find("提交"));
	}

	@Test
	public void formChecksContentAndNetworkThenSubmitsClosesAndOpensAgain() throws Exception {
		FeedBackLayoutCtrl.showFeedBackLayout(activity);
		// Empty content is checked first and gives its toast before the network is looked at.
		find("提交").performClick();
		assertEquals("问题反馈不能为空！", ShadowToast.getTextOfLatestToast());

		find(CONTENT_HINT).setText("登录失败");
		find(CONTACT_HINT).setText("138");
		setNetwork(false);
		// With content filled, the offline check rejects before any request; the count of one
		// submit further down confirms that.
		find("提交").performClick();
		assertEquals("没有网络，请先设置网络服务！", ShadowToast.getTextOfLatestToast());

		setNetwork(true);
		find("提交").performClick();
		// The loading dialog shows at once on click, before the worker thread answers.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> "问题反馈成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Runs main-thread work queued after the toast, so the form's removal has happened before
		// the check.
		idle();
		assertNull(find("提交"));
		assertEquals(1, server.received("account.sogouFeedbackSubmit").size());
		// The dialog has to be dismissed once the reply has arrived.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		FeedBackLayoutCtrl.showFeedBackLayout(activity);
		// The form opens blank again, so a successful submit has to clear the fields.
		assertEquals("", find(CONTENT_HINT).getText().toString());
	}

	@Test
	public void failedSubmitShowsTheMessageAndKeepsTheFormUntilBack() throws Exception {
		FeedBackLayoutCtrl.showFeedBackLayout(activity);
		find(CONTENT_HINT).setText("闪退");
		// With the server stopped the connection fails, so the network-error message from SdkHttp
		// is expected.
		server.stop();

		find("提交").performClick();
		waitFor(() -> "网络连接失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		// A failed submit leaves the form open with its text kept.
		assertEquals("闪退", find(CONTENT_HINT).getText().toString());

		find("返回").performClick();
		idle();
		assertNull(find("提交"));
		FeedBackLayoutCtrl.showFeedBackLayout(activity);
		// Back both closes and clears the form, so it reopens empty.
		assertEquals("", find(CONTENT_HINT).getText().toString());
	}

	@Test
	public void historyListsTheAccountsFeedbackBackClosesItCloseClosesBoth() throws Exception {
		// Seeds one entry for token-1 straight through the controller before the UI opens.
		FeedbackCtrl.submitFeedback("充值未到账", "");
		FeedBackLayoutCtrl.showFeedBackLayout(activity);

		find("反馈历史").performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The history opens on its own window over the form, and find searches it first.
		waitFor(() -> find("充值未到账") != null);
		assertEquals(1, server.received("account.sogouFeedbackList").size());
		find("返回").performClick();
		idle();
		// Back removes only the history window; the form beneath stays, as the submit button
		// lookup shows.
		assertNull(find("充值未到账"));
		assertNotNull(find("提交"));

		find("反馈历史").performClick();
		// A second open fetches again instead of reusing the earlier list.
		waitFor(() -> server.received("account.sogouFeedbackList").size() == 2);
		find("关闭").performClick();
		idle();
		// Close in the history removes the history and the form together.
		assertNull(find("关闭"));
		assertNull(find("提交"));

		server.stop();
		// Opening the history directly with the server down must still end with the network
		// message and the dialog dismissed.
		FeedBackHistoryLayoutCtrl.showFeedBackHistory(activity);
		waitFor(() -> "网络连接失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void historyOpensOverTheActivityThatShowsTheFormNow() throws Exception {
		FeedBackLayoutCtrl.showFeedBackLayout(activity);
		find("返回").performClick();
		idle();
		// The first activity is finished, so the history must attach to the activity passed to the
		// second showFeedBackLayout.
		activity.finish();
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();

		FeedBackLayoutCtrl.showFeedBackLayout(next);
		find("反馈历史").performClick();
		// Once the dialog closes, the list has arrived and the history window is up.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		View history = find("关闭").getRootView();
		// Equal window tokens show that the history window belongs to the new activity.
		assertEquals(((WindowManager.LayoutParams) next.getWindow().getDecorView()
				.getLayoutParams()).token, ((WindowManager.LayoutParams) history.getLayoutParams()).token);
	}
}

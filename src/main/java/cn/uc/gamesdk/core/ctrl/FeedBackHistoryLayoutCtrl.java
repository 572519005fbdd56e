/*
 * Shows the feedback history as a full-screen overlay on an activity's window and fills it with
 * data from the server. showFeedBackHistory reuses one static layout while the same activity is
 * passed, sets the close and back handlers, adds the view to the window and shows a loading view.
 * It then fetches the list on a new thread and posts every UI change back through the global
 * handler. Dismissing clears the shared isSdkShowing flag at once and posts the hide; the close
 * button also dismisses the feedback form from FeedBackLayoutCtrl.
 */
package cn.uc.gamesdk.core.ctrl;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import cn.uc.gamesdk.core.view.FeedBackHistoryLayout;
import cn.uc.gamesdk.core.view.LoadingView;
import cn.uc.gamesdk.lib.app.AppHelper;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.SdkLogger;
import cn.uc.gamesdk.lib.net.SdkResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackHistoryLayoutCtrl {
	private static final String TAG = "FeedBackHistoryLayoutCtrl";
	/**
	 * Created with the activity passed in and reused while calls pass the same activity.
	 */
	private static FeedBackHistoryLayout feedBackHistoryLayout = null;

	/**
	 * 隐藏问题反馈历史记录界面
	 */
	public static void dismissFeedBackHistory() {
		// The flag is cleared right away, on the caller's thread, while the hide itself runs later
		// on the handler.
		GlobalVars.isSdkShowing = false;

		if (feedBackHistoryLayout != null) {
			GlobalVars.globalHandler.post(new Runnable() {
				@Override
				public void run() {
					feedBackHistoryLayout.hide();
				}
			});

		}
	}

	/**
	 * 显示问题反馈历史记录界面
	 * 
	 * @param activity
	 */
	public static void showFeedBackHistory(Activity activity) {
		// A call with a different activity builds a new layout bound to that activity's context.
		if (feedBackHistoryLayout == null || feedBackHistoryLayout.getContext() != activity) {
			feedBackHistoryLayout = new FeedBackHistoryLayout(activity);
		}
		GlobalVars.isSdkShowing = true;

		// 关闭按钮，同时关闭问题反馈界面
		feedBackHistoryLayout.setCloseListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏问题反馈历史记录界面
				dismissFeedBackHistory();
				// Closing also dismisses the form beneath, so isSdkShowing ends up false.
				FeedBackLayoutCtrl.dismissFeedBackLayout();
			}
		});
		// 返回按钮
		feedBackHistoryLayout.setBackListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissFeedBackHistory();
				// The feedback form beneath is still shown.
				GlobalVars.isSdkShowing = true;
			}
		});

		// 添加问题反馈历史记录界面视图
		addFeedBackHistoryView(activity);

		// 以模态窗口显示
		LoadingView.show(GlobalVars.context);

		// 使用新的线程处理
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The fetch runs on this worker thread and returns the response directly; each
				// branch below posts its UI work to the handler.
				SdkResponse result = FeedbackCtrl.fetchFeedbackList();

				if (result.isSuccess()) {
					try {
						// The response data must be a JSON object holding a "feedbackList" array;
						// if the key is missing, the catch below only dismisses the loading view.
						final JSONArray feedbackList = ((JSONObject) result.getData())
								.getJSONArray("feedbackList");

						GlobalVars.globalHandler.post(new Runnable() {
							@Override
							public void run() {
								// In every outcome the loading view is dismissed and released
								// before anything else is shown.
								LoadingView.dismiss();
								LoadingView.release();
								feedBackHistoryLayout.setFeedbackList(feedbackList);
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
						SdkLogger.error(TAG, "initFeedBackHistoryLayout",
								"获取json数据异常", e.getMessage(), e, 62,
								"core_3.4.11");
						GlobalVars.globalHandler.post(new Runnable() {
							@Override
							public void run() {
								LoadingView.dismiss();
								LoadingView.release();
							}
						});
					}
				} else {
					GlobalVars.globalHandler.post(new Runnable() {
						@Override
						public void run() {
							LoadingView.dismiss();
							LoadingView.release();
							// On a failed fetch the server's message is shown as a toast and the
							// list is left unchanged.
							AppHelper.showToast(result.getMessage());
						}
					});
				}

			}
		}).start();
	}

	/**
	 * 以浮层方式将问题反馈历史记录界面添加到窗口
	 * 
	 * @param activity
	 */
	private static void addFeedBackHistoryView(Activity activity) {
		WindowManager manager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		LayoutParams lp = new LayoutParams();
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
		lp.type = LayoutParams.TYPE_APPLICATION;
		lp.format = PixelFormat.TRANSLUCENT; // 根据布局设置透明还是半透明
		// The overlay fills the window from the top-left corner and is translucent, so the form
		// underneath can show through.
		manager.addView(feedBackHistoryLayout, lp);
	}

}

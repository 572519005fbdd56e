/*
 * Shows the feedback form as a full-screen overlay, but only when a session exists; otherwise a
 * login prompt appears. The form is created once per activity, and its back, history and submit
 * handlers are set only then, so a reused form keeps both its handlers and the activity they hold.
 * Submitting checks the content and the network on the UI thread, then sends the feedback on a new
 * thread through FeedbackCtrl and posts the results back through the global handler.
 * dismissFeedBackLayout clears the shared isSdkShowing flag and posts the hide;
 * FeedBackHistoryLayoutCtrl calls it when its close button is pressed.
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

import cn.uc.gamesdk.core.prompt.LoginPrompt;
import cn.uc.gamesdk.core.view.FeedBackLayout;
import cn.uc.gamesdk.core.view.LoadingView;
import cn.uc.gamesdk.lib.app.AppHelper;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.SdkLogger;
import cn.uc.gamesdk.lib.net.SdkResponse;
import cn.uc.gamesdk.lib.util.StringUtil;
import cn.uc.gamesdk.lib.util.network.NetworkUtil;

public class FeedBackLayoutCtrl {
	private static final String TAG = "FeedBackLayoutCtrl";
	/**
	 * Created on a logged-in show and reused while shows come from the same activity; its
	 * listeners are set only then, so they keep that activity for history and network checks.
	 */
	private static FeedBackLayout feedBackLayout = null;

	/**
	 * 隐藏问题反馈界面
	 */
	public static void dismissFeedBackLayout() {
		// The flag is cleared at once, even when no form exists yet.
		GlobalVars.isSdkShowing = false;

		if (feedBackLayout != null) {
			GlobalVars.globalHandler.post(new Runnable() {
				@Override
				public void run() {
					feedBackLayout.hide();
				}
			});
		}
	}

	/**
	 * 显示问题反馈界面
	 * 
	 * @param activity
	 */
	public static void showFeedBackLayout(final Activity activity) {
		// 未登录,弹出提示消息
		if (StringUtil.isEmpty(GlobalVars.currentSid)) {
			// With no session id nothing is added to the window, and isSdkShowing is left as it
			// was.
			LoginPrompt.show();
		} else {
			    //已登录，初始化问题反馈界面
			    GlobalVars.isSdkShowing = true;
			    // 初始化问题反馈界面
			    if (feedBackLayout == null || feedBackLayout.getContext() != activity)
			    {
			        // A new activity gets a fresh form; the handlers below are attached only on
			        // this path.
			        feedBackLayout = new FeedBackLayout(activity);
			        
			        // 返回按钮事件
			        feedBackLayout.setBackListener(new OnClickListener()
			        {
			            @Override
			            public void onClick(View v)
			            {
			            	// Back resets the form before dismissing it, the same order the
			            	// successful submit uses.
			            	feedBackLayout.reset();
			                //隐藏问题反馈界面
			                dismissFeedBackLayout();
			            }
			        });
			        // 问题反馈历史记录事件
			        feedBackLayout.setHistoryListener(new OnClickListener()
			        {
			            // The history overlay is opened for the activity this form was created
			            // with, on top of the form.
			            @Override
			            public void onClick(View v)
			            {
			                //显示问题反馈历史记录界面
			                FeedBackHistoryLayoutCtrl.showFeedBackHistory(activity);
			            }
			        });
			        // 提交按钮
			        feedBackLayout.setSubmitListener(new OnClickListener()
			        {
			            @Override
			            public void onClick(View v)
			            {
			                // 获取联系方式
			                final String contact = feedBackLayout.getContact();
			                // 获取反馈内容
			                final String content = feedBackLayout.getContent();
			                // Contact and content are logged in full at debug level.
			                SdkLogger.debug(TAG, "initFeedBackLayout", "联系方式：" + contact + " 反馈内容： "
			                        + content);
			                // 内容不能为空
			                if (StringUtil.isEmpty(content))
			                {
			                    // Only the content is required; an empty contact is still
			                    // submitted.
			                    AppHelper.showToast("问题反馈不能为空！");
			                }
			                else
			                {
			                    // 网络不可用
			                    if (!NetworkUtil.isNetworkAvailable(activity))
			                    {
			                        // Network availability is checked against the activity
			                        // the form was created for.
			                        AppHelper.showToast("没有网络，请先设置网络服务！");
			                    }
			                    else
			                    {
			                    	//以模态窗口显示
			                        LoadingView.show(GlobalVars.context);
			                        // 使用新的线程处理
			                        new Thread(new Runnable()
			                        {
			                            // The submit request blocks this worker thread; content
			                            // and contact were captured as final values before the
			                            // thread started.
			                            @Override
			                            public void run()
			                            {
			                                // 调用反馈服务
			                                SdkResponse result = FeedbackCtrl.submitFeedback(
			                                        content, contact);
			                                // On success the form is reset and dismissed; on
			                                // failure it stays open with its input kept.
			                                if (result.isSuccess())
			                                {
			                                    // 隐藏模态窗口
			                                    GlobalVars.globalHandler.post(new Runnable()
			                                    {
			                                        @Override
			                                        public void run()
			                                        {
			                                            // 隐藏模态窗口.
			                                        	LoadingView.dismiss();
			                                        	// The loading view is dismissed and released before
			                                        	// the toast, and before the form is reset and
			                                        	// hidden.
			                                        	LoadingView.release();
			                                            // 提示用户问题反馈成功
			                                            AppHelper.showToast("问题反馈成功！");
			                                            // 问题提交后关闭本界面
			                                            feedBackLayout.reset();
			                                            //隐藏问题反馈界面
			                                            dismissFeedBackLayout();
			                                        }
			                                    });
			                                }
			                                else
			                                {
			                                	// The failure code is only logged at debug level and
			                                	// is never shown to the user.
			                                	SdkLogger.debug(TAG, "initFeedBackLayout", "code :" + result.getCode());
			                                    GlobalVars.globalHandler.post(new Runnable()
			                                    {
			                                        @Override
			                                        public void run()
			                                        {
			                                            // 提示用户错误原因
			                                            if (StringUtil.isNotEmpty(result.getMessage()))
			                                            {
			                                                // A toast appears only when the server sent a
			                                                // non-empty message; the loading view is closed
			                                                // either way.
			                                                AppHelper.showToast(result.getMessage());
			                                            }
			                                            
			                                            // 连接服务失败或出错、隐藏模态窗口.
			                                            LoadingView.dismiss();
			                                            LoadingView.release();
			                                        }
			                                    });
			                                }
			                            }
			                        }).start();
			                    }
			                }
			            }
			        });
			    }
			    // 添加问题反馈界面视图
			    addFeedBackLayoutView(activity);
			    
		}
	}

	/**
	 * 以浮层方式将问题反馈界面添加到窗口
	 * 
	 * @param activity
	 */
	private static void addFeedBackLayoutView(Activity activity)
	{
	    WindowManager manager = (WindowManager) activity
	            .getSystemService(Context.WINDOW_SERVICE);
	    // These window settings match the history overlay: full screen, top-left, application
	    // window type, translucent.
	    LayoutParams lp = new LayoutParams();
	    lp.gravity = Gravity.TOP | Gravity.LEFT;
	    lp.width = LayoutParams.MATCH_PARENT;
	    lp.height = LayoutParams.MATCH_PARENT;
	    lp.type = LayoutParams.TYPE_APPLICATION;
	    lp.format = PixelFormat.TRANSLUCENT; // 根据布局设置透明还是半透明
	    // The view is added on every logged-in show, whether the form was just built or reused.
	    manager.addView(feedBackLayout, lp);
	}

}

/*
 * Sends the feedback requests and returns the server's response directly to the caller.
 * fetchFeedbackList asks for the user's past feedback, and submitFeedback posts new content
 * together with a contact. Both attach the current session id and account token. The layout
 * controllers call these methods from worker threads and handle the responses themselves.
 */
package cn.uc.gamesdk.core.ctrl;

import cn.uc.gamesdk.core.view.widget.account.data.AccountInfo;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.SdkLogger;
import cn.uc.gamesdk.lib.net.SdkHttp;
import cn.uc.gamesdk.lib.net.SdkResponse;
import cn.uc.gamesdk.lib.net.request.FeedbackListRequest;
import cn.uc.gamesdk.lib.net.request.FeedbackSubmitRequest;

/**
 * 问题反馈控制类
 * 
 */
public class FeedbackCtrl {
	private static final String TAG = "FeedbackCtrl";

	/** 
	 * 获取反馈的问题列表
	 * 
	 * @return
	 */
	public static SdkResponse fetchFeedbackList() {

		FeedbackListRequest req = new FeedbackListRequest();
		req.setSid(GlobalVars.currentSid);
		// 向问题反馈服务发送获取历史反馈问题列表请求,返回反馈列表信息.
		req.setToken(AccountInfo.getToken());
		// The token is masked in the log; the request still carries the real value.
		SdkLogger.debug(TAG, "getFeedbackDataFromServer", "token :***");
		// 发送请求并获取返回结果.
		return SdkHttp.request("account.sogouFeedbackList", req,
				"core_3.4.11");
	}

	/**
	 * 提交反馈内容到从服务器
	 * 
	 * @param content
	 * @param contact
	 * @return
	 */
	public static SdkResponse submitFeedback(final String content, final String contact) {

		// 设置请求参数
		FeedbackSubmitRequest req = new FeedbackSubmitRequest();
		// Both sid and token are read when the call is made, so a logout after this point does not
		// change the request.
		req.setSid(GlobalVars.currentSid);
		req.setToken(AccountInfo.getToken());
		req.setContact(contact);
		req.setContent(content);
		// Sid and token are masked, but contact and content are logged in plain text.
		SdkLogger.debug(TAG, "postFeedbackData2Server", "sid :*** token :***"
				+ " contact :" + req.getContact()
				+ " content :" + req.getContent());

		// 发送请求并获取返回结果.
		// Returns the raw server response; success and error handling are left to the caller.
		return SdkHttp.request("account.sogouFeedbackSubmit", req,
				"core_3.4.11");
	}
}

/*
 * Adds the token to the sid that SdkRequest carries. A null token removes the key.
 */
package cn.uc.gamesdk.lib.net.request;

/** Data of account.sogouFeedbackList: the sid and the account's token. */
public class FeedbackListRequest extends SdkRequest {
	public void setToken(String token) {
		put("token", token);
	}
}

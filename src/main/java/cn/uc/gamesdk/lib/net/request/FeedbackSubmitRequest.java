/*
 * Extends the list request so the token setter is shared. contact and content are stored as data
 * keys and read back through get.
 */
package cn.uc.gamesdk.lib.net.request;

/** Data of account.sogouFeedbackSubmit: the sid, token, contact and content. */
public class FeedbackSubmitRequest extends FeedbackListRequest {
	public void setContact(String contact) {
		put("contact", contact);
	}

	public String getContact() {
		return get("contact");
	}

	public void setContent(String content) {
		put("content", content);
	}

	public String getContent() {
		return get("content");
	}
}

/*
 * Builds the form on OverlayLayout. Back goes left of the title and history goes right of it.
 * Below the bar sit a five-line content field, a one-line contact field and the submit button, in
 * that order. The getters return the fields' text trimmed, and reset empties both so the same
 * instance opens blank when reused.
 */
package cn.uc.gamesdk.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

/**
 * The feedback form: content and contact fields, with back, history and submit buttons.
 */
public class FeedBackLayout extends OverlayLayout {
	private final Button backButton;
	private final Button historyButton;
	private final Button submitButton;
	private final EditText contentEdit;
	private final EditText contactEdit;

	public FeedBackLayout(Context context) {
		super(context, "问题反馈");
		backButton = addBarButton("返回", true);
		historyButton = addBarButton("反馈历史", false);
		contentEdit = addEdit("请描述您遇到的问题", 5);
		contactEdit = addEdit("联系方式（QQ、电话或邮箱，选填）", 1);
		// Index -1 appends to this layout rather than the bar, so submit lands after both fields.
		submitButton = addButton(this, -1, "提交");
	}

	/**
	 * Each field is added straight to this layout, so the order of calls in the constructor is the
	 * order on screen.
	 */
	private EditText addEdit(String hint, int lines) {
		EditText edit = new EditText(getContext());
		edit.setHint(hint);
		edit.setTextColor(Color.BLACK);
		edit.setMinLines(lines);
		// TOP keeps typed text at the first line when the field is taller than its text.
		edit.setGravity(Gravity.TOP);
		addView(edit);
		return edit;
	}

	public void setBackListener(OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}

	public void setHistoryListener(OnClickListener listener) {
		historyButton.setOnClickListener(listener);
	}

	public void setSubmitListener(OnClickListener listener) {
		submitButton.setOnClickListener(listener);
	}

	public String getContact() {
		// Trimming makes input of only spaces come back as an empty string.
		return contactEdit.getText().toString().trim();
	}

	public String getContent() {
		return contentEdit.getText().toString().trim();
	}

	/** Clears both fields. */
	public void reset() {
		contentEdit.setText("");
		contactEdit.setText("");
	}
}

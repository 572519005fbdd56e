/*
 * Builds the history screen on OverlayLayout. The back button goes left of the title and close
 * goes right of it. A vertical list inside a scroll view fills the page below the bar. Click
 * handling comes from outside through the two setters, and setFeedbackList rebuilds the list on
 * every call.
 */
package cn.uc.gamesdk.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;

/**
 * The feedback history: back and close buttons over the list of the account's feedback.
 */
public class FeedBackHistoryLayout extends OverlayLayout {
	private final Button backButton;
	private final Button closeButton;
	private final LinearLayout listView;

	public FeedBackHistoryLayout(Context context) {
		super(context, "反馈历史");
		backButton = addBarButton("返回", true);
		closeButton = addBarButton("关闭", false);
		listView = new LinearLayout(context);
		listView.setOrientation(VERTICAL);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(listView);
		addView(scroll);
	}

	public void setCloseListener(OnClickListener listener) {
		closeButton.setOnClickListener(listener);
	}

	public void setBackListener(OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}

	/** Lists the content of each entry, {"content", "contact"}, in order. */
	public void setFeedbackList(JSONArray feedbackList) {
		// Clearing first makes a second call replace the entries rather than append to them, as
		// when the history is opened again.
		listView.removeAllViews();
		// An empty array leaves the page blank. Entries appear in array order, one text view each,
		// and only content is shown.
		for (int i = 0; i < feedbackList.length(); i++) {
			TextView text = new TextView(getContext());
			text.setText(feedbackList.optJSONObject(i).optString("content"));
			text.setTextColor(Color.BLACK);
			// Padding is given in pixels, not dp.
			text.setPadding(16, 16, 16, 16);
			listView.addView(text);
		}
	}
}

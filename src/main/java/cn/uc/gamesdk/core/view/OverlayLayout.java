/*
 * Base class for the SDK's screens built in code. It is a vertical white layout whose first child
 * is a colored bar holding the title. Subclasses add buttons to the bar on either side of the
 * title and add their content below the bar. The screen is shown by adding it to the
 * WindowManager, and hide removes it so the same instance can be shown again.
 */
package cn.uc.gamesdk.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An SDK screen built in code: a title bar over a white page, shown as an overlay of a window.
 */
public class OverlayLayout extends LinearLayout {
	private final LinearLayout bar;

	public OverlayLayout(Context context, String title) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// Touches stop here instead of reaching the game beneath.
		setClickable(true);
		bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xFF1E6FD9);
		addView(bar);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		// Zero width with weight 1 lets the title take whatever width the bar buttons leave, so it
		// stays centered between them.
		bar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/** Adds a button to the title bar, left of the title when first is true. */
	protected Button addBarButton(String text, boolean first) {
		// Index 0 puts the button before the title. With -1 it is appended after the title, so
		// each further right-side button lands after the previous one.
		return addButton(bar, first ? 0 : -1, text);
	}

	/** Adds a button to parent at index, or last when index is -1. */
	protected Button addButton(ViewGroup parent, int index, String text) {
		Button button = new Button(getContext());
		button.setText(text);
		parent.addView(button, index);
		return button;
	}

	/** Takes this view off its window, so that it can be added again. */
	public void hide() {
		// A view without a parent is not on a window, so calling hide a second time does nothing.
		if (getParent() != null) {
			((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this);
		}
	}
}

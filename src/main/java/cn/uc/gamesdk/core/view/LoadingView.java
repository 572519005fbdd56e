/*
 * Keeps one ProgressDialog in a static field. It is built on the first show with that call's
 * context and reused by later shows. dismiss hides it but keeps it.
 */
package cn.uc.gamesdk.core.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A modal loading dialog, one at a time; use it on the main thread.
 */
public class LoadingView {
	private static ProgressDialog dialog = null;

	public static void show(Context context) {
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setMessage("加载中，请稍候...");
			// Not cancelable, so the back key cannot close it; only dismiss does.
			dialog.setCancelable(false);
		}
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/** Drops the dialog, so the next show builds one for its own context. */
	public static void release() {
		dialog = null;
	}
}

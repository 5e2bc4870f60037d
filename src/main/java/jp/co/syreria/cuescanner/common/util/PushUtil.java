/*
 * Holds the intent extra keys for push messages and shows a pushed message as an alert dialog when
 * an activity was started with one.
 */
package jp.co.syreria.cuescanner.common.util;

import android.app.Activity;
import android.content.Intent;

public final class PushUtil {

	// デバック用
	public static final String TAG = "PushActivity";
	// レジストレーションID格納用
	public static final String PROPERTY_REG_ID = "registration_id";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_MESSAGE_TITLE = "message_title";

	// Intentに含まれるメッセージを表示する
	public static void showPushDialogMessage(Activity activity) {
		Intent intent = activity.getIntent();
		if (intent != null) {
			String message = intent.getStringExtra(EXTRA_MESSAGE);
			String title = intent.getStringExtra(EXTRA_MESSAGE_TITLE);

			// A missing, empty or whitespace-only message shows nothing, while the title may still
			// be null when the dialog is shown.
			if (!StringUtil.isBlankOrNull(message)) {
				DialogUtil.showAlertDialog(activity, message, title);
			}
		}
	}

}

/*
 * Shows and closes dialogs through two static references, one for a spinner loading dialog and one
 * for an alert, so at most one of each is tracked across all activities. showLoadingDialog
 * replaces any loading dialog already showing, and the two dismissDialog methods close it either
 * at once or after a delay. The showAlertDialog overloads build non-cancelable alerts with one or
 * two buttons; the shorter overloads take button texts from resources and add a listener that only
 * dismisses. Every dialog is shown through showDialog, which closes it on any key event.
 */
package jp.co.syreria.cuescanner.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import jp.co.syreria.cuescanner.R;

/**
 * ダイアログのユーティリティクラスです。
 * 
 * 
 */
public class DialogUtil {

    /**
     * Shared by every showAlertDialog overload; while it is showing, further alert requests are
     * ignored.
     */
    private static AlertDialog alertDialog;

    /**
     * Set by showLoadingDialog and cleared by dismissDialog(); the delayed dismiss compares
     * against it so it never closes a newer dialog.
     */
    private static ProgressDialog progressDialog;

    /**
     * コンストラクタ
     */
    private DialogUtil() {
    }

    /**
     * レスポンス待機中のダイアログを表示します。
     * 
     * @param activity ダイアログを表示するためのアクティビティ
     */
    public static void showLoadingDialog(Activity activity) {
        // すでにダイアログ表示中の場合は、一旦表示中のダイアログを終了して新たなダイアログを表示する
        if (progressDialog != null && progressDialog.isShowing()) {
            // Dismissing first clears the reference, so the dialog created below is the only one
            // tracked.
            dismissDialog();
        }

        // ダイアログの設定
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Loading...");
        // Non-cancelable blocks cancel by the back key or an outside touch. However, showDialog
        // still adds a key listener that dismisses it on any key.
        progressDialog.setCancelable(false);

        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // An alpha of 0.3 makes the dialog window mostly transparent, and a dimAmount of 0 leaves
        // the screen behind it undimmed.
        lp.alpha = 0.3f;
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);

        // ダイアログ表示
        showDialog(progressDialog);
    }

    /**
     * 引数で指定されたミリ秒以降にダイアログを閉じます。
     * 
     * @param time ダイアログを閉じるまでの時間(ミリ秒)
     */
    public static void dismissDialog(final int time) {
        // The dialog current at call time is captured so the thread can tell whether it was
        // replaced in the meantime.
        final ProgressDialog dialog = progressDialog;
        // メインスレッドにてsleepを行わないためにThreadを生成する。
        new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is swallowed, and the replacement check then runs at
                    // once.
                    sleep(time);
                } catch (Exception e) {
                }
                // Only the captured dialog is closed; if a newer loading dialog has taken its
                // place, that one stays open.
                if (dialog == progressDialog) {
                    dismissDialog();
                }
            }
        }.start();
    }

    /**
     * ダイアログを閉じます。 閉じる際にExceptionが発生した場合は参照を破棄する。
     */
    public static void dismissDialog() {
        try {
            // If the dialog exists but is not showing, nothing happens and the reference is kept.
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            // Any failure while dismissing drops the reference, so the next showLoadingDialog
            // starts fresh.
            progressDialog = null;
        }
    }

    /**
     * エラーダイアログを表示します。
     * 
     * @param activity ダイアログを表示するためのアクティビティ
     * @param message エラーメッセージ
     * @param title ダイアログのタイトル。設定しない場合はnullを指定してください。
     * @param buttonText ボタンに表示するテキスト
     * @param listener ボタン押下時に動作させるリスナー
     */
    public static void showAlertDialog(Activity activity, String message, String title, String buttonText,
            DialogInterface.OnClickListener listener) {

        // A request made while an alert is showing is dropped silently, so the first message stays
        // on screen.
        if (alertDialog == null || !alertDialog.isShowing()) {

            // 表示済みの場合は閉じる
            if (alertDialog != null) {
                // At this point the old alert is not showing; it is dismissed before the reference
                // is replaced.
                alertDialog.dismiss();
            }

            // ダイアログ生成
            alertDialog = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(buttonText, listener)
                    .setCancelable(false).create();

            // タイトルがある場合は設定
            if (title != null) {
                alertDialog.setTitle(title);
            }

            // ダイアログを表示
            showDialog(alertDialog);
        }
    }

    /**
     * アラートダイアログを表示します。(デフォルト)
     * 
     * @param activity　アクティビティ
     * @param message　メッセージ
     * @param title　タイトル
     */
    public static void showAlertDialog(Activity activity, String message, String title) {

        // The default single button only closes the alert.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        DialogUtil.showAlertDialog(activity, message, title, activity.getResources().getString(R.string.msg_close),
                listener);
    }

    /**
     * エラーダイアログを表示します。
     * 
     * @param activity ダイアログを表示するためのアクティビティ
     * @param message エラーメッセージ
     * @param title ダイアログのタイトル。設定しない場合はnullを指定してください。
     * @param buttonText ボタンに表示するテキスト
     * @param listener ボタン押下時に動作させるリスナー
     * @param buttonTextCancel 取消ボタンに表示するテキスト
     * @param listenerCancel ボタン押下時に動作させるリスナー
     */
    public static void showAlertDialog(Activity activity, String message, String title, String buttonText,
            DialogInterface.OnClickListener listener, String buttonTextCancel,
            DialogInterface.OnClickListener listenerCancel) {

        // Same single-alert rule as the one-button overload: new requests are ignored while one is
        // showing.
        if (alertDialog == null || !alertDialog.isShowing()) {

            // 表示済みの場合は閉じる
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            // ダイアログ生成
            alertDialog = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(buttonText, listener)
                    .setNegativeButton(buttonTextCancel, listenerCancel).setCancelable(false).create();

            // タイトルがある場合は設定
            if (title != null) {
                alertDialog.setTitle(title);
            }

            // ダイアログを表示
            showDialog(alertDialog);
        }
    }

    /**
     * 確認・取消ダイアログを表示します。(デフォルト)
     */
    public static void showAlertDialog(Activity activity, String message, String title,
            DialogInterface.OnClickListener listener) {

        DialogInterface.OnClickListener listenerCancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        // The confirm and cancel labels come from msg_config and msg_noconfig; the caller's
        // listener handles confirm.
        DialogUtil.showAlertDialog(activity, message, title, activity.getResources().getString(R.string.msg_config),
                listener, activity.getResources().getString(R.string.msg_noconfig), listenerCancel);
    }

    /**
     * ダイアログを表示します。
     * 
     * @param dialog 表示するダイアログ
     */
    private static void showDialog(AlertDialog dialog) {
        if (dialog != null) {
            // キー押下時はダイアログを閉じ、検索キーは消費する
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Every key event, including back, closes the dialog; onKey fires on both key
                    // down and key up, so the first press is enough.
                    dialog.dismiss();
                    // Only the search key is consumed; other keys continue to default handling.
                    if (KeyEvent.KEYCODE_SEARCH == keyCode) {
                        return true;
                    }
                    return false;
                }
            });

            dialog.show();
        }
    }
}

/*
 * Turns failure messages from ToMyCuePresenter's worker thread into alert dialogs on the hosting
 * NaviActivity. The message bundle carries the exception's simple class name under "msg" and its
 * message under "error". The class name picks an alert text, and token or generic failures get a
 * close button that leads to the login screen.
 */
package jp.co.syreria.cuescanner.layout.tomycue;

import android.os.Bundle;
import android.os.Message;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.common.util.DialogUtil;
import jp.co.syreria.cuescanner.common.util.LogUtil;
import jp.co.syreria.cuescanner.layout.base.BaseHandler;
import jp.co.syreria.cuescanner.layout.navi.NaviActivity;

public class ToMyCueHandler extends BaseHandler {
    private static final String TAG = ToMyCueHandler.class.getSimpleName();

    private ToMyCueFragment toMyCue;
    private NaviActivity activity;

    public ToMyCueHandler(ToMyCueFragment toMyCue, NaviActivity activity) {
        super(toMyCue, activity);
        this.toMyCue = toMyCue;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Closes the loading dialog first, so the alert below takes its place and no spinner is
        // left behind.
        DialogUtil.dismissDialog();

        Bundle msgData = msg.getData();
        // Both values come from the map that ToMyCuePresenter fills in its catch block; "error"
        // may be null when the exception has no message.
        String msgClz = msgData.getString("msg");
        String msgError = msgData.getString("error");

        LogUtil.i(TAG, "handleMessage。。。。 ");
        LogUtil.i(TAG, "msg = " +msgClz);
        LogUtil.i(TAG, "error = " +msgError);

        String msgText;
        // Maps the class name to a code from "0" to "4". "msg" must be present, because a switch
        // on a null String throws NullPointerException.
        switch (msgClz) {
            case "SSLException":
                msgText = "0";
                break;
            case "NetworkErrorException":
                msgText = "1";
                break;
            case "MaintenanceException":
                msgText = "2";
                break;
            case "OneTimeTokenException":
                msgText = "3";
                break;
            case "Exception":
                msgText = "4";
                break;
            // Any other class name, for example "IOException", becomes "-1". No case below matches
            // "-1", so the loading dialog is closed and no alert is shown.
            default:
                msgText = "-1";
                break;
        }

        switch (msgText) {
            case "0":
                DialogUtil.showAlertDialog(
                        activity,
                        activity.getResources().getString(R.string.msg_bad_ssl),
                        null);
                break;
            case "1":
                DialogUtil.showAlertDialog(
                        activity,
                        activity.getResources().getString(R.string.msg_internet_error),
                        null);
                break;
            case "2":
                // Maintenance errors show the exception message as-is instead of a fixed resource
                // string.
                DialogUtil.showAlertDialog(
                        activity,
                        msgError,
                        null);
                break;
            case "3": case "4":
                // For example, an OneTimeTokenException with message "x" shows the one-time-token
                // error text followed by "x". Its close button runs the fragment's
                // gotoLoginListener.
                DialogUtil.showAlertDialog(
                        activity,
                        activity.getResources().getString(R.string.msg_oneTimeToken_error)+msgError,
                        null,
                        activity.getResources().getString(R.string.msg_close),
                        toMyCue.gotoLoginListener());
                break;
        }
    }
}

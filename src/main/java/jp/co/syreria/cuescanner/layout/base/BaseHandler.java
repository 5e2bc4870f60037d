/*
 * Turns background results into UI dialogs. Callers pass a String or a map of strings, which is
 * packed into a Message bundle and queued to this handler. handleMessage then dismisses the
 * loading dialog and picks an alert by the "msg" key, usually an exception's simple class name,
 * using "error" as the detail text. Callers on threads without a looper use sendMessage(Object),
 * which prepares one and runs it briefly; the presenter's worker threads report this way.
 */
package jp.co.syreria.cuescanner.layout.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.common.util.DialogUtil;
import jp.co.syreria.cuescanner.common.util.LogUtil;
import jp.co.syreria.cuescanner.common.util.StringUtil;

/**
 * Message Handler Class
 */
public class BaseHandler extends Handler {

    private static final String TAG = BaseHandler.class.getSimpleName();
    /**
     * Cast to FragmentView when an alert needs the go-to-login listener or the survey popup, so
     * those message kinds need a fragment view.
     */
    private final BaseView view;
    private final Activity activity;

    /**
     * The no-argument Handler constructor binds delivery to the looper of the thread that builds
     * this handler, and the context must be an Activity or the cast fails.
     */
    public BaseHandler(BaseView baseView, Context activity) {
        super();
        this.activity = (Activity)activity;
        this.view = baseView;
    }

    /**
     * Prepares a looper on the calling thread unless it has one, and runs it until the message is
     * handed on; the looper then quits, so the thread goes on.
     */
    public void sendMessage(Object obj) {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        sendMessageInUiThread(obj);
        // Calling quitSafely before loop makes loop() return once the messages already due are
        // handled, instead of blocking this thread for good.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    public void sendMessageInUiThread(Object obj) {
        Message msg = new Message();
        Bundle b = new Bundle();

        // A String becomes the "msg" entry, and a HashMap has each key copied as a string entry;
        // for example, {msg=LoginException, error=bad id} gives both keys. Any other object leaves
        // the bundle empty.
        if (obj instanceof String) {
            b.putString("msg", String.valueOf(obj));
        } else if(obj instanceof HashMap) {
            HashMap<String, String> hm = (HashMap) obj;
            Set<String> keys = hm.keySet();
            Iterator<String> it = keys.iterator();
            while(it.hasNext()){
                String key = it.next();
                String value = hm.get(key);
                b.putString(key, value);
            }
        }

        msg.setData(b);
        // This resolves to Handler.sendMessage(Message), not the Object overload, because Message
        // is the more specific parameter type.
        this.sendMessage(msg);
    }

    /**
     * In the UI thread, this processing is executed. Message processing by the handler
     *
     * @param msg
     */

    @Override
    public void handleMessage(Message msg) {
        DialogUtil.dismissDialog();
        Bundle b = msg.getData();
        String str = b.getString("msg");
        String exceptionMessage = b.getString("error");

        LogUtil.i(TAG, "handleMessage。。。。 ");
        LogUtil.i(TAG, "msg = " + str);
        LogUtil.i(TAG, "error = " + exceptionMessage);

        // Case labels match the exception simple names that the presenter puts under "msg".
        switch (str) {
            case "SendSciDataException":
            case "MaintenanceException":
            case "NotTargetMonitorException":
                DialogUtil.showAlertDialog(activity, exceptionMessage, null);
                break;

            case "LoginException":
                // Login errors show the resource text with the raw exception detail appended.
                DialogUtil.showAlertDialog(activity, activity.getString(R.string.msg_login_error) + exceptionMessage,
                        null);
                break;

            case "SSLException":
                DialogUtil.showAlertDialog(activity, activity.getResources().getString(R.string.msg_bad_ssl),
                        null);
                break;

            case "NetworkErrorException":
                DialogUtil.showAlertDialog(activity, activity.getResources().getString(R.string.msg_internet_error),
                        null);
                break;

            // Auth failures get a close button wired to the fragment's gotoLoginListener.
            case "OneTimeTokenException":
            case "GetDataException":
                DialogUtil.showAlertDialog(activity, activity.getResources().getString(R.string.msg_auth_error), null,
                        activity.getResources().getString(R.string.msg_close),
                        ((FragmentView) view).gotoLoginListener());
                break;

            case "Exception":
                DialogUtil.showAlertDialog(activity,
                        activity.getResources().getString(R.string.msg_oneTimeToken_error) + exceptionMessage,
                        null, activity.getResources().getString(R.string.msg_close),
                        ((FragmentView) view).gotoLoginListener());
                break;
            // Opens the survey popup instead of showing any alert.
            case "MultiEnqueteException":
                ((FragmentView) view).popupEnqueteLayout();
                break;

            // In this class, any other value, including a success text, lands here. A non-blank
            // error shows the generic network message; otherwise the "msg" text itself is shown.
            default:
                if (!StringUtil.isBlankOrNull(exceptionMessage)) {
                    DialogUtil.showAlertDialog(activity,
                            activity.getResources().getString(R.string.msg_network_error),
                            null);

                } else {
                    DialogUtil.showAlertDialog(activity, str, null);
                }
                // Only this branch passes the message on to Handler.handleMessage.
                super.handleMessage(msg);
        }
    }
}

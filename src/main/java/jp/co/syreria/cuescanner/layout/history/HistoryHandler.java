/*
 * Handles messages for the history tab on NaviActivity. Every message re-enables the send button
 * first. A success message reloads the list and shows its text, a "deleteItem" message only
 * reloads, and anything else goes to BaseHandler.
 */
package jp.co.syreria.cuescanner.layout.history;

import android.os.Bundle;
import android.os.Message;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.common.util.DialogUtil;
import jp.co.syreria.cuescanner.common.util.StringUtil;
import jp.co.syreria.cuescanner.layout.base.BaseHandler;
import jp.co.syreria.cuescanner.layout.navi.NaviActivity;

public class HistoryHandler extends BaseHandler {

    private static final String TAG = HistoryHandler.class.getSimpleName();

    private HistoryFragment history;
    private NaviActivity activity;

    public HistoryHandler(HistoryFragment history, NaviActivity activity) {
        super(history, activity);
        this.history = history;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.findViewById(R.id.sendScancode).setEnabled(true);
        activity.findViewById(R.id.sendScancode).setClickable(true);

        Bundle bundle = msg.getData();
        String flag = bundle.getString("success");
        String msgValue = bundle.getString("msg");
        // The success check comes first, so a success message is never treated as a delete. Its
        // text is shown after the loading dialog is dismissed and the list is reloaded.
        if (!StringUtil.isBlankOrNull(flag) && "true".equals(flag)) {
            DialogUtil.dismissDialog();

            history.reloadAdapters();

            DialogUtil.showAlertDialog(activity, bundle.getString("msg"), null);
            return;
        }
        if (!StringUtil.isBlankOrNull(msgValue) && "deleteItem".equals(msgValue)) {
            history.reloadAdapters();
            return;
        }
        super.handleMessage(msg);
    }
}

/*
 * Handles messages for the scan screen, read from the Bundle keys "success" and "msg". A "success"
 * value of "true" closes the progress dialog; when the web index is WEB_IDX_SLI, it launches the
 * selected browser and exits the app, showing a dialog first for an unsupported browser. Otherwise
 * "reScan" calls resetScanStatus and "scanSuccess" runs ScanSuccess on the UI thread; other
 * messages go to BaseHandler.
 */
package jp.co.syreria.cuescanner.layout.scan;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.common.Const;
import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.common.util.DialogUtil;
import jp.co.syreria.cuescanner.common.util.IgssUtil;
import jp.co.syreria.cuescanner.common.util.LogUtil;
import jp.co.syreria.cuescanner.common.util.StringUtil;
import jp.co.syreria.cuescanner.layout.base.BaseHandler;
import jp.co.syreria.cuescanner.layout.navi.NaviActivity;

public class ScanHandler extends BaseHandler {

    private static final String TAG = ScanHandler.class.getSimpleName();
    private ScanFragment scan;
    private NaviActivity activity;

    public ScanHandler(ScanFragment scan, Context context) {
        super(scan, context);
        this.scan = scan;
        // The context must be a NaviActivity; it is cast here and later used for the browser
        // launch and the dialogs.
        this.activity = (NaviActivity) context;
    }


    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        String success = bundle.getString("success");
        String msgContent = bundle.getString("msg");
        LogUtil.i(TAG, "success:" + success);
        // IGSS側連携成功時の挙動
        if (!StringUtil.isBlankOrNull(success) && "true".equals(success)) {
            LogUtil.i(TAG, "IndexFromWeb:" + CueScannerApplication.getIndexFromWeb());
            // 進捗ＤＬＧを閉める
            DialogUtil.dismissDialog();

            // Only WEB_IDX_SLI launches the browser and ends the app; any other index just closes
            // the progress dialog.
            if (CueScannerApplication.getIndexFromWeb() == Const.WEB_IDX_SLI) {
                LogUtil.i(TAG, "IndexFromWeb:" + CueScannerApplication.getIndexFromWeb());

                // 選択されたブラウザを起動し、未対応ブラウザならダイアログを表示してから終了する
                final Const.STATUS status = IgssUtil.launchSelBrowserSli(activity, CueScannerApplication.getBrowser());
                LogUtil.i(TAG, "status:" + status);

                // For an unsupported browser, exit waits for the user to close the dialog;
                // otherwise the app exits at once.
                if (status == Const.STATUS.BROWSER_OTHER) {
                    DialogUtil.showAlertDialog(activity,
                            activity.getResources().getString(R.string.msg_unsupport_browser),
                            null,
                            activity.getResources().getString(R.string.msg_close),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    IgssUtil.exit();
                                }
                            });


                } else {
                    IgssUtil.exit();
                }
            }

            return;
        }

        // IGSSから遷移してきてないの場合
        if (!StringUtil.isBlankOrNull(msgContent) && "reScan".equals(msgContent)) {
            scan.resetScanStatus();
        } else if (!StringUtil.isBlankOrNull(msgContent) && "scanSuccess".equals(msgContent)) {
            // Posted to the UI thread because ScanSuccess updates views.
            scan.getActivity().runOnUiThread(

                    new Runnable() {
                        @Override
                        public void run() {

                            scan.ScanSuccess(CueScannerApplication.getTempResult());

                        }
                    }

            );
        } else {
            super.handleMessage(msg);
        }
    }
}

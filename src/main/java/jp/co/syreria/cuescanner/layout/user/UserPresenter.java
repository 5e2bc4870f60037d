/*
 * Performs logout for the config screen. It reads the stored registration id, shows a loading
 * dialog, and calls the logout service on a worker thread. On success it clears the global login
 * flag and sends "logout" to UserHandler. On failure it sends the exception's class name and
 * message instead, and finally dismisses the dialog.
 */
package jp.co.syreria.cuescanner.layout.user;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.common.util.DialogUtil;
import jp.co.syreria.cuescanner.common.util.LogUtil;
import jp.co.syreria.cuescanner.layout.base.BasePresenterImp;
import jp.co.syreria.cuescanner.layout.navi.NaviActivity;
import jp.co.syreria.cuescanner.services.IgssService;

public class UserPresenter extends BasePresenterImp implements UserContract.Presenter {
    private static final String TAG = UserPresenter.class.getSimpleName();
    private UserContract.View userView;
    private UserHandler handler ;

    private NaviActivity activity;

    /**
     * Overwritten on each loginOut call, before the worker thread starts.
     */
    private String regid = "";

     public UserPresenter(UserContract.View userView, Context context){
         super(userView, context);
         this.userView = userView;
         this.activity = (NaviActivity)context;

    }

    /**
     * ログアウト
     */
    @Override
    public void loginOut() {
        LogUtil.i(TAG, "ログアウト処理開始");
        DialogUtil.showLoadingDialog(activity);
        // Requires the view to be a UserFragment. Creating the handler before the thread starts
        // means both the success and failure branches can send to it.
        handler = new UserHandler((UserFragment)userView, activity);
        SharedPreferences sp = activity.getSharedPreferences("registration_id", Context.MODE_PRIVATE);
            // Falls back to an empty string when nothing is stored, and that value is passed to
            // doLogout unchanged.
            regid = sp.getString("registration_id", "");

        new Thread() {
            @Override
            public void run() {
                try {//ログアウト
                        IgssService.doLogout(activity, regid);
                        // Cleared only after doLogout returns normally, so a failed logout leaves
                        // the app marked as logged in.
                        CueScannerApplication.setLogined(false);
                        // "logout" is the exact string UserHandler matches before starting
                        // LoginActivity.
                        handler.sendMessage("logout");
                        LogUtil.i(TAG, "ログアウト処理終了");
                } catch (Exception e) {
                    e.printStackTrace();
                    HashMap<String, String> msg = new HashMap<>();
                    msg.put("msg", e.getClass().getSimpleName());
                    msg.put("error", e.getMessage());
                    // UserHandler does not match this map, so it goes to BaseHandler's
                    // handleMessage.
                    handler.sendMessage(msg);
                } finally {
                    //クローズ・ダイヤログ
                    DialogUtil.dismissDialog();
                }

            }
        }.start();
    }

}

/*
 * Runs sign-in off the main thread. login stores its inputs in fields, shows a loading dialog and
 * starts a thread that calls IgssService.doLogin and then fetches a monitor hash id into
 * CueScannerApplication. Every outcome reaches LoginHandler as a string map. "success"="true" is
 * sent only when both calls return without throwing. A failure in either call sends the
 * exception's simple class name and message instead.
 */
package jp.co.syreria.cuescanner.layout.login;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.common.util.DialogUtil;
import jp.co.syreria.cuescanner.common.util.LogUtil;
import jp.co.syreria.cuescanner.services.IgssService;

/**
 * ログイン画面 - Presenter
 */
public class LoginPresenter implements LoginContract.Presenter {

    private static final String TAG = LoginPresenter.class.getSimpleName();

    private String loginId;
    private String password;
    private boolean saved;
    private String regid;
    private LoginHandler handler;
    private LoginActivity activity;

    /**
     * コンストラクタ
     *
     * @param context context
     */
    public LoginPresenter(Context context) {
        // The context must be a LoginActivity, or this cast throws ClassCastException.
        this.activity = (LoginActivity) context;
        this.handler = new LoginHandler(activity);
    }

    /**
     * ログイン処理
     *
     * @param loginId ログインID
     * @param password パスワード
     * @param isSaved ID保存フラグ
     * @param regid 端末に保存したregistration_id
     */
    @Override
    public void login(final String loginId, final String password, final boolean isSaved, final String regid) {
        // The worker thread reads these fields rather than the parameters, so they hold whatever
        // the most recent call stored.
        this.loginId = loginId;
        this.password = password;
        this.saved = isSaved;
        this.regid = regid;
        DialogUtil.showLoadingDialog(this.activity);

        new Thread() {
            @Override
            public void run() {
                try {
                    IgssService.doLogin(activity, LoginPresenter.this.loginId, LoginPresenter.this.password,
                            saved, LoginPresenter.this.regid);
                } catch (Exception e) {
                    e.printStackTrace();
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("msg", e.getClass().getSimpleName());
                    // getMessage may return null, in which case null is stored under "error".
                    paramMap.put("error", e.getMessage());
                    LoginPresenter.this.handler.sendMessage(paramMap);
                    // Returning here skips the monitor hash fetch, so a failed login sends exactly
                    // one error message.
                    return;
                }
                try {
                    String monitorHashId = IgssService.getMonitorHash(activity);
                    // The hash id is stored before the success message is sent, so it is already
                    // set when the handler opens NaviActivity.
                    CueScannerApplication.setMonitorHashId(monitorHashId);
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("msg", "success");
                    paramMap.put("success", "true");
                    handler.sendMessage(paramMap);
                } catch (Exception e) {
                    LogUtil.i(TAG, "モニターハッシュID取得失敗");
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("msg", e.getClass().getSimpleName());
                    paramMap.put("error", e.getMessage());
                    handler.sendMessage(paramMap);
                }
            }
        }.start();
    }
}

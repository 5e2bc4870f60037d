/*
 * Receives LoginPresenter's result message. On success it closes the loading dialog, opens
 * NaviActivity and finishes the login activity. Any other result resets the login form and is
 * passed on to BaseHandler's handling.
 */
package jp.co.syreria.cuescanner.layout.login;

import android.content.Intent;
import android.os.Message;

import jp.co.syreria.cuescanner.common.util.DialogUtil;
import jp.co.syreria.cuescanner.common.util.StringUtil;
import jp.co.syreria.cuescanner.layout.base.BaseHandler;
import jp.co.syreria.cuescanner.layout.navi.NaviActivity;

/**
 * ログインHandler
 */
public class LoginHandler extends BaseHandler {

    private LoginActivity activity;

    /**
     * コンストラクタ
     *
     * @param loginActivity ログインActivity
     */
    public LoginHandler(LoginActivity loginActivity) {
        super(loginActivity, loginActivity);
        this.activity = loginActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        String resultStr = msg.getData().getString("success");
        // Only the exact string "true" under the "success" key counts as success. Error messages
        // carry no such key and fall to the else branch.
        if (!StringUtil.isBlankOrNull(resultStr) && "true".equals(resultStr)) {
            // ログイン成功の場合、ナビ画面へ遷移
            DialogUtil.dismissDialog();

            Intent intent = new Intent(this.activity, NaviActivity.class);
            this.activity.startActivity(intent);
            // Finishing the activity removes it from the back stack, so back from the navigation
            // screen does not return to login.
            this.activity.finish();
        } else {
            activity.initLayout();
            super.handleMessage(msg);
        }
    }
}

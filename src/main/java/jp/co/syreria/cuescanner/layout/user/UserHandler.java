/*
 * Handles messages for the config screen. The string "logout" closes the loading dialog and opens
 * LoginActivity; every other message goes to BaseHandler's handling.
 */
package jp.co.syreria.cuescanner.layout.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import jp.co.syreria.cuescanner.common.util.DialogUtil;
import jp.co.syreria.cuescanner.layout.base.BaseHandler;
import jp.co.syreria.cuescanner.layout.login.LoginActivity;
import jp.co.syreria.cuescanner.layout.navi.NaviActivity;

/**
 * function:   メッセージを処理する
 *
 */
public class UserHandler extends BaseHandler {

    private UserFragment user;
    private NaviActivity activity;

    public UserHandler(UserFragment user, NaviActivity activity){
        super(user, activity);
        this.user = user;
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        Bundle msgData = msg.getData();
        String msgClz = msgData.getString("msg");

        // Constant-first equals is false for a missing "msg", so such messages fall through to the
        // base handler instead of throwing. Exception maps from UserPresenter also take that path.
        if("logout".equals(msgClz)){
            // ログイン画面へ遷移
            DialogUtil.dismissDialog();
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }else {
            super.handleMessage(msg);

        }

    }
}

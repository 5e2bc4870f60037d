/*
 * Shows the login form and fills the ID field from a remembered login when saving is enabled.
 * Entered credentials and a stored registration id go to LoginPresenter, which signs in on a
 * background thread and reports back through LoginHandler. The login button stays unclickable
 * while a request runs. initLayout, called by the handler on failure, clears the password and
 * re-enables the button. Back presses do nothing, and a separate button opens a web page in a
 * browser app.
 */
package jp.co.syreria.cuescanner.layout.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.common.util.DialogUtil;
import jp.co.syreria.cuescanner.common.util.LogUtil;
import jp.co.syreria.cuescanner.common.util.StringUtil;

/**
 * ログイン画面 - View
 */
public class LoginActivity extends Activity implements LoginContract.View {

    private static final String TAG = LoginActivity.class.getSimpleName();
    private Button loginButton;
    /**
     * Mirrors the toggle's state. Its value at click time is passed to the presenter as the
     * save-ID flag.
     */
    private boolean isSaved;
    private ToggleButton checkBox;
    private EditText loginIdEdit;
    private EditText passwordEdit;
    private Button btnGotoMyCue;

    private LoginContract.Presenter loginPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        LogUtil.i(TAG, "ログイン画面初期化 onCreate");

        setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);

        // The presenter is created here and assigned directly, and its constructor builds the
        // LoginHandler around this activity.
        loginPresenter = new LoginPresenter(this);

        setContentView(R.layout.dialog_login);

        // intItem must run after setContentView; before that, findViewById finds none of the
        // form's views.
        intItem();
    }

    @Override
    protected void onPause() {
        LogUtil.i(TAG, "ログイン onPause");
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Swallowing back presses keeps the user on this screen until login succeeds.
        return;
    }

    /**
     * 初期化
     */
    @Override
    public void intItem() {
        loginIdEdit = (EditText) this.findViewById(R.id.loginidEditText);
        passwordEdit = (EditText) this.findViewById(R.id.passwordEditText);
        loginButton = (Button) this.findViewById(R.id.loginbutton);
        btnGotoMyCue = (Button) this.findViewById(R.id.btnGotoMyCue);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "ログイン画面処理開始");

                // Blocks repeated taps while a login is in progress. The button is re-enabled
                // either by the blank-field branch below or by initLayout after a failed login.
                loginButton.setClickable(false);
                //デバイスID初期化
                CueScannerApplication.initDeviceId();
                // Device id and MyCue info are reinitialised on every tap, even before the fields
                // are validated.
                CueScannerApplication.initMyCueInfo(CueScannerApplication.currentContext);
                String loginId = loginIdEdit.getText().toString();
                String password = passwordEdit.getText().toString();

                // Both fields must be non-blank. Otherwise an alert is shown and the button is
                // made clickable again without contacting the server.
                if (StringUtil.isBlankOrNull(loginId) || StringUtil.isBlankOrNull(password)) {
                    DialogUtil.showAlertDialog(LoginActivity.this
                            , LoginActivity.this.getString(R.string.msg_login_check_error)
                            , null);
                    loginButton.setClickable(true);
                } else {
                    //保存したregistration_idを指して、ログイン段階でサーバーに送る
                    SharedPreferences prefs = getSharedPreferences("registration_id", Context.MODE_PRIVATE);
                    // An empty string is sent when no registration id has been stored.
                    String registration_id = prefs.getString("registration_id", "");
                    LogUtil.i(TAG, "ログイン段階で端末に保存したregistration_idをMyCue認証サーバーに送る。");

                    loginPresenter.login(loginId, password, isSaved, registration_id);
                    LogUtil.i(TAG, "ログイン画面処理終了");
                }
            }
        });
        // ログイン情報保持するかの判断（true：保持、false：保持しなし）
        isSaved = CueScannerApplication.getIsSaved();
        // When the saved flag is off, the ID field is explicitly emptied.
        if (isSaved) {
            // IDをセット
            loginIdEdit.setText(CueScannerApplication.getLoginId());
        } else {
            loginIdEdit.setText("");
        }
        checkBox = (ToggleButton) findViewById(R.id.checkbox);
        checkBox.setChecked(isSaved);
        // Each click flips isSaved and sets the toggle to match, keeping the flag and the button
        // in step.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSaved) {
                    isSaved = false;
                    checkBox.setChecked(false);
                } else {
                    isSaved = true;
                    checkBox.setChecked(true);
                }
            }
        });

        btnGotoMyCue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the page with ACTION_VIEW. If no installed app can handle the intent,
                // startActivity throws ActivityNotFoundException.
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://panel-site.example/sp/mypage/my_contact.html"));
                startActivity(intent);
            }
        });
    }

    /**
     * presener設定
     *
     * @param presenter ログインpresenter
     */
    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.loginPresenter = presenter;
    }

    /**
     * 画面初期化
     */
    public void initLayout() {
        // Called after a failed login: clears only the password, keeps the typed ID, and re-allows
        // clicks.
        passwordEdit.setText("");
        loginButton.setClickable(true);
    }
}

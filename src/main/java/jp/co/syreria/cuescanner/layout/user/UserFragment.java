/*
 * The config screen. initItem runs on every resume and rebuilds the whole screen from global
 * CueScannerApplication state: the scan-interval slider, three on/off toggle pairs, the version
 * text, and either a login button or the logged-in id with a logout button. Logout goes through
 * UserPresenter, whose UserHandler opens LoginActivity when it succeeds.
 */
package jp.co.syreria.cuescanner.layout.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.common.Const;
import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.common.util.DialogUtil;
import jp.co.syreria.cuescanner.common.util.LogUtil;
import jp.co.syreria.cuescanner.layout.dialog.photo.PhotoActivity;
import jp.co.syreria.cuescanner.layout.login.LoginActivity;
import jp.co.syreria.cuescanner.layout.user.component.ButtonClickListener;

/**
 * function:   コンフィグ画面
 *
 */
public class UserFragment extends Fragment implements UserContract.View{
    private static final String TAG = UserFragment.class.getSimpleName();

    private View view;

    private UserContract.Presenter userPresenter;

    private Button loginButton;
    private Button logoutButton;

    // 通知が入るボタン、ONボタン
    public Button noticeButtonOn;
    // 通知が入るボタン、OFFボタン
    public Button noticeButtonOff;
    // バイブのボタン、ONボタン
    public Button vibeButtonOn;
    // バイブのボタン、OFFボタン
    public Button vibeButtonOff;
    // 連続読み取りのボタン、ONボタン
    public Button continueScanButtonOn;
    // 連続読み取りのボタン、OFFボタン
    public Button continueScanButtonOff;

    // スライドパー
    private SeekBar skBarSleepTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user, container, false);
        // UserPresenter casts the context to NaviActivity, so the host activity must be one.
        userPresenter = new UserPresenter(this, getActivity());
        return view;
    }

    /**
     * function:　アイテム追加
     */
    @Override
    public void initItem(){
        final FrameLayout changableLayout = (FrameLayout) view.findViewById(R.id.changableLayout);
        // initItem runs on every onResume, so the previous login or logout sub-layout is removed
        // first. Without this the two sub-layouts would stack up.
        changableLayout.removeAllViews();

        // スキャン間隔のスライドパー
        skBarSleepTime = (SeekBar)view.findViewById(R.id.skBarSleepTime);
        // Stays 0 when the current sleep time matches no SCAN_SPEED entry, so the slider then
        // shows the first position.
        int value = 0;

        // Linear search for the slider index: if SCAN_SPEED[2] equals the current sleep time, the
        // progress becomes 2.
        for (int i = 0; i < Const.SCAN_SPEED.length; i++) {
            if (Const.SCAN_SPEED[i] == CueScannerApplication.getSleepTime()) {
                value = i;
                break;
            }
        }
        skBarSleepTime.setProgress(value);
        // Limits the progress to the range 0 to 4. onProgressChanged uses progress directly as an
        // index, so SCAN_SPEED needs at least five entries.
        skBarSleepTime.setMax(4);
        // The listener is attached after setProgress, so the first initItem call does not write
        // the initial position back into the sleep time.
        skBarSleepTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // fromUser is not checked, so changes made from code also write the sleep time.
                // The new value takes effect globally at once, with no save button.
                CueScannerApplication.setSleepTime(Const.SCAN_SPEED[progress]);
            }
        });
        // コンフィグのタイトル背景色換える
        view.findViewById(R.id.title1).setBackgroundResource(R.drawable.config_title_bg);
        view.findViewById(R.id.title2).setBackgroundResource(R.drawable.config_title_bg);

        // バージョン情報を表示
        ((TextView)view.findViewById(R.id.versionText)).
                setText(getResources().getString(R.string.config_version) + CueScannerApplication.getVersionName());

        // ボタンのクリックリッスンを設定
        addEventToButton();
        // Chooses the sub-layout from the login flag at resume time. The button ids looked up next
        // exist only after the matching layout has been added to changableLayout.
        if(!CueScannerApplication.isLogined()){
           // ログアウト時
            // @layout/view_logout追加
            changableLayout.addView(View.inflate(getActivity(), R.layout.view_logout, null));
            // Looked up from the fragment's root, which works because the inflated child is now
            // attached under it.
            loginButton = (Button) view.findViewById(R.id.configLoginBtn);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ログイン画面へ遷移;
                    gotoLoginLayout();
                }
            });
        }else{
            // ログイン時
            // @layout/view_login追加
            changableLayout.addView(View.inflate(getActivity(), R.layout.view_login, null));
            // The stored login id is shown read-only with the grey input-box background.
            String loginId = CueScannerApplication.getLoginId();
            TextView textView = (TextView) view.findViewById(R.id.userIdText);
            textView.setBackgroundResource(R.drawable.inputbox_g);
            textView.setText(loginId);
            // ログアウトボタン
            logoutButton = (Button) view.findViewById(R.id.logoutButton);
            // The logout button only opens a confirmation dialog. Logout itself starts from that
            // dialog's positive button.
            logoutButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // OKを押すと、ログアウトする
                    DialogUtil.showAlertDialog(getActivity(),
                            getResources().getString(R.string.msg_logout),
                            null,
                            getResources().getString(R.string.msg_config),
                            new DialogInterface.OnClickListener() {
                                // Only the positive button has a listener, and it starts the
                                // background logout in UserPresenter. The negative button is given
                                // a null listener.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //　ログアウト
                                   userPresenter.loginOut();

                                }
                            },
                            getResources().getString(R.string.msg_noconfig), null);
                }
            });
        }
    }

    /**
     * function:   click事件を追加
     *
     */
    private void addEventToButton() {
        // クリックリスナー
        ButtonClickListener listener = new ButtonClickListener(this);
        // 通知が入るボタン、ONボタンを取得する
        noticeButtonOn = (Button) view.findViewById(R.id.btnNoticeOn);
        // 通知が入るボタン、ONボタンのクリックリッスンを設定する
        noticeButtonOn.setOnClickListener(listener);
        // 通知が入るボタン、OFFボタンを取得する
        noticeButtonOff = (Button) view.findViewById(R.id.btnNoticeOff);
        // 通知が入るボタン、OFFボタンのクリックリッスンを設定する
        noticeButtonOff.setOnClickListener(listener);

        // 音設定がONの場合
        if (CueScannerApplication.getIsSoundOn()) {
            // ONボタンを選択状態する
            noticeButtonOn.setBackgroundResource(R.drawable.style_button_toggle_on);
            // Each toggle pair always gets opposite backgrounds, so exactly one button of the pair
            // shows as selected, based on the stored sound flag.
            noticeButtonOff.setBackgroundResource(R.drawable.style_button_toggle_off);
            // 音設定がOFFの場合
        } else {
            // OFFを選択状態する
            noticeButtonOn.setBackgroundResource(R.drawable.style_button_toggle_off);
            noticeButtonOff.setBackgroundResource(R.drawable.style_button_toggle_on);
        }
        // バイブのボタン、ONボタンを取得する
        vibeButtonOn = (Button) view.findViewById(R.id.btnVibeOn);
        // バイブのボタン、ONボタンのクリックリッスンを設定する
        vibeButtonOn.setOnClickListener(listener);
        // バイブのボタン、OFFボタンを取得する
        vibeButtonOff = (Button) view.findViewById(R.id.btnVibeOff);
        // バイブのボタン、OFFのクリックリッスンを設定する
        vibeButtonOff.setOnClickListener(listener);

        // バイブ設定がONの場合
        if (CueScannerApplication.getIsVibeOn()) {
            // ONボタンを選択状態する
            vibeButtonOn.setBackgroundResource(R.drawable.style_button_toggle_on);
            // Same opposite-background rule, driven by the vibration flag.
            vibeButtonOff.setBackgroundResource(R.drawable.style_button_toggle_off);

            // バイブ設定がOFFの場合
        } else {
            // OFFボタンを選択状態する
            vibeButtonOn.setBackgroundResource(R.drawable.style_button_toggle_off);
            vibeButtonOff.setBackgroundResource(R.drawable.style_button_toggle_on);
        }
        // 連続読み取りのボタン、ONボタン
        continueScanButtonOn = (Button) view.findViewById(R.id.btnContinueScanOn);
        // 連続読み取りのボタン、ONボタンのクリックリッスンを設定する
        continueScanButtonOn.setOnClickListener(listener);
        // 連続読み取りのボタン、OFFボタン
        continueScanButtonOff = (Button) view.findViewById(R.id.btnContinueScanOff);
        // 連続読み取りのボタン、OFFのクリックリッスンを設定する
        continueScanButtonOff.setOnClickListener(listener);

        // 連続読み取り設定がONの場合
        if (CueScannerApplication.getIsContinueScan()) {

            // ONボタンを選択状態する
            continueScanButtonOn.setBackgroundResource(R.drawable.style_button_toggle_on);
            // Same rule again, driven by the continuous-scan flag. All six buttons share the
            // single ButtonClickListener created with this fragment.
            continueScanButtonOff.setBackgroundResource(R.drawable.style_button_toggle_off);
        } else {
            // OFFボタンを選択状態する
            continueScanButtonOn.setBackgroundResource(R.drawable.style_button_toggle_off);
            continueScanButtonOff.setBackgroundResource(R.drawable.style_button_toggle_on);
        }

    }


    @Override
    public void setPresenter(UserContract.Presenter presenter) {
        // Replaces the presenter that onCreateView created.
        this.userPresenter = presenter;
    }

    @Override
    public void gotoLoginLayout() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * ログイン・アが表示ボタン押下時処理
     *
     * @return ログイン・アが表示ボタン押下処理
     */
    @Override
    public DialogInterface.OnClickListener gotoLoginListener() {
        // Dismisses the current dialog, then starts LoginActivity from a new thread. No code in
        // this class attaches the listener; it exists for the view contract.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.i(getActivity(), "ログイン画面へ遷移させるロジック開始・・・");
                DialogUtil.dismissDialog();
                // ログイン画面へ遷移
                new Thread() {
                    @Override
                    public void run() {
                        gotoLoginLayout();
                    }
                }.start();
            }
        };
    }

    @Override
    public void setBackFromSelEnquete(Boolean isBackFromSel) {

    }

    @Override
    public boolean getBackFromSelEnquete() {
        // Always false; the matching setter ignores its argument.
        return false;
    }

    @Override
    public void popupEnqueteLayout() {


    }

    @Override
    public void popupHelpLayout() {
        Intent intent = new Intent(getActivity(), PhotoActivity.class);
        // Starts PhotoActivity with request code Const.HELP_ACTIVITY. This class does not override
        // onActivityResult.
        startActivityForResult(intent, Const.HELP_ACTIVITY);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the screen on every resume. For example, after returning from LoginActivity
        // with a successful login, the logged-in sub-layout and id appear.
        initItem();
    }
}

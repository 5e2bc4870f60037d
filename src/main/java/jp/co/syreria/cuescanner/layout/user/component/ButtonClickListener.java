/*
 * Handles the six ON/OFF buttons of the user settings screen, which form three pairs: vibration,
 * notification sound and continuous scan. A click writes the chosen boolean into the static
 * setting in CueScannerApplication. It gives the clicked button the toggle-on background and gives
 * its partner, reached through the public button fields of UserFragment, the toggle-off
 * background.
 */
package jp.co.syreria.cuescanner.layout.user.component;

import android.view.View;
import android.widget.Button;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.layout.user.UserFragment;

public class ButtonClickListener implements View.OnClickListener {

    /**
     * Held so the partner button of each pair can be restyled; its button fields must be assigned
     * before any click arrives, or the call on them throws NullPointerException.
     */
    private UserFragment fragment;

    /**
     * コンストラクタ
     */
    public ButtonClickListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        // The cast assumes this listener is only attached to Button views; any other View raises
        // ClassCastException here.
        Button button = (Button)widget;

        Boolean isOn = true;
        Boolean isOff = false;

        // Ids outside the six cases fall through without changing any setting or style. In every
        // case the clicked button takes the on style, so pressing OFF highlights the OFF button:
        // btnVibeOff stores false and dims btnVibeOn.
        switch (button.getId()) {
        // バイブレーションON・OFF設定 OFF
        case R.id.btnVibeOff :
            CueScannerApplication.setIsVibeOn(isOff);
            // on
            button.setBackgroundResource(R.drawable.style_button_toggle_on);
            // off
            fragment.vibeButtonOn.setBackgroundResource(R.drawable.style_button_toggle_off);
            break;
        // バイブレーションON・OFF設定 ON
        case R.id.btnVibeOn :
            CueScannerApplication.setIsVibeOn(isOn);
            // on
            button.setBackgroundResource(R.drawable.style_button_toggle_on);
            // off
            fragment.vibeButtonOff.setBackgroundResource(R.drawable.style_button_toggle_off);
            break;

        // 通知音ON・OFF設定 OFF
        case R.id.btnNoticeOff :
            CueScannerApplication.setIsSoundOn(isOff);
            // on
            button.setBackgroundResource(R.drawable.style_button_toggle_on);
            // off
            fragment.noticeButtonOn.setBackgroundResource(R.drawable.style_button_toggle_off);
            break;
        // 通知音ON・OFF設定 ON
        case R.id.btnNoticeOn :
            CueScannerApplication.setIsSoundOn(isOn);
            // on
            button.setBackgroundResource(R.drawable.style_button_toggle_on);
            // off
            fragment.noticeButtonOff.setBackgroundResource(R.drawable.style_button_toggle_off);
            break;

        // 連続スキャンON・OFF設定 OFF
        case R.id.btnContinueScanOff :
            CueScannerApplication.setIsContinueScan(isOff);
            // on
            button.setBackgroundResource(R.drawable.style_button_toggle_on);
            // off
            fragment.continueScanButtonOn.setBackgroundResource(R.drawable.style_button_toggle_off);
            break;
        // 連続スキャンON・OFF設定 ON
        case R.id.btnContinueScanOn :
            CueScannerApplication.setIsContinueScan(isOn);
            // on
            button.setBackgroundResource(R.drawable.style_button_toggle_on);
            // off
            fragment.continueScanButtonOff.setBackgroundResource(R.drawable.style_button_toggle_off);
            break;
        }
    }

}

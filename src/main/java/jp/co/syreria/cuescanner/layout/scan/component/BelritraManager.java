/*
 * Styles a barcode overlay with the app's accent colour, read from resources.
 */
package jp.co.syreria.cuescanner.layout.scan.component;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay;
import com.belritra.datacapture.core.ui.style.Brush;

import jp.co.syreria.cuescanner.R;

/**
 * スキャン画面のオーバーレイにアプリの見た目を設定する
 */
public class BelritraManager {

    private Context context;

    public BelritraManager(Context context) {
        this.context = context;
    }

    /**
     * 読み取ったバーコードをアプリの色の枠で強調表示する
     *
     * @param overlay バーコードのオーバーレイ
     */
    public void applyUISettings(BarcodeCaptureOverlay overlay) {
        int color = ContextCompat.getColor(context, R.color.colorAccent);
        // The fill is the accent colour at alpha 64 of 255 and the stroke is the full accent
        // colour at width 3; an accent of 0xFF3366CC gives a fill of 0x403366CC.
        overlay.setBrush(new Brush(Color.argb(64, Color.red(color), Color.green(color), Color.blue(color)), color, 3f));
    }
}

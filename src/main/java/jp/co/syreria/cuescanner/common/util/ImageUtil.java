/*
 * Converts bitmaps to and from PNG byte arrays for storage in a database.
 */
package jp.co.syreria.cuescanner.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 画像に関するユーティリティクラスです。
 */
public final class ImageUtil {

    /**
     * ビットマップをDB保存用のバイト配列(PNG)に変換する
     *
     * @param bitmap ビットマップ
     * @return バイト配列
     */
    public static byte[] getByteImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * バイト配列をビットマップに戻す
     *
     * @param blob バイト配列
     * @return ビットマップ。画像がない場合はnull
     */
    public static Bitmap getBitmapImage(byte[] blob) {
        // Null or empty input returns null at once; decodeByteArray also returns null for bytes it
        // cannot decode as an image.
        if (blob == null || blob.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(blob, 0, blob.length);
    }
}

/*
 * Fetches the advertising ID from Google Play services once and caches it in the application
 * object. A null ID is cached as an empty string, so it is not fetched again. If the lookup
 * throws, nothing is cached.
 */
package jp.co.syreria.cuescanner.common.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import jp.co.syreria.cuescanner.common.CueScannerApplication;

/**
 * 広告IDに関するユーティリティクラスです。
 */
public final class AdsUtil {

    /**
     * 広告IDを取得する。UIスレッド以外から呼ぶこと。
     *
     * @param context context
     * @return 広告ID（取得できない場合は空文字）
     */
    public static String getAdID(Context context) throws Exception {
        if (CueScannerApplication.getAdID() == null) {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            CueScannerApplication.setAdID(id == null ? "" : id);
        }
        return CueScannerApplication.getAdID();
    }
}

/*
 * Sends one HTTPS form POST and returns the raw reply body, and reports whether the device has an
 * active connection. IgssService builds one instance per call with the URL and parameter map,
 * calls doExcu once, and parses the text itself.
 */
package jp.co.syreria.cuescanner.services;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.co.syreria.cuescanner.common.Const;
import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.common.util.LogUtil;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP処理
 *
 */
class HTTPService {
    private String TAG = this.getClass().getSimpleName();

    private String url;
    /**
     * Sent as form fields; a null map makes doExcu fail, and an empty map sends an empty form.
     */
    private Map<String, String> paraMap;

    /**
     * コンストラクタ
     */
    public HTTPService(String url, Map<String, String> paraMap) {
        this.url = url;
        this.paraMap = paraMap;
    }

    /**
     * HTTP接続処理
     *
     * @return
     * @throws Exception
     */
    public StringBuffer doExcu() throws Exception {
        FormBody.Builder paramsBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : paraMap.entrySet()) {
            paramsBuilder.add(entry.getKey(), entry.getValue());
            // パスワードやトークンを含むため値はログに出さない
            LogUtil.i(TAG, "送信パラメータ[ " + entry.getKey() + " ]");
        }

        Request.Builder builder = new Request.Builder()
            .addHeader("User-Agent", CueScannerApplication.getUserAgent())
            .addHeader("Content-Type", "text/html;charset=utf-8")
            .url(this.url)
            .post(paramsBuilder.build());

        // Only the connect phase gets the Const.INT_CONNECTION_TIMEOUT limit, in milliseconds; the
        // other timeouts keep OkHttp's defaults.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(Const.INT_CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS).build();
        StringBuffer str = new StringBuffer();
        // The HTTP status is not checked, so an error or maintenance page comes back as body text
        // just like a normal reply; try-with-resources closes the response once the body is read.
        try (Response response = client.newCall(builder.build()).execute()) {
            return str.append(response.body().string());
        }
    }

    /**
     * ネットワーク接続判定
     *
     * @param context
     * @return boolean
     */
    public static boolean isConnected(Context context) {
        boolean result = false;
        ConnectivityManager conn = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a null NetworkInfo, the result stays false.
        if (conn.getActiveNetworkInfo() != null) {
            result = conn.getActiveNetworkInfo().isConnected();
        }
        return result;
    }
}

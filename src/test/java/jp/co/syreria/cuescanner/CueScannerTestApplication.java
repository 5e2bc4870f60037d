package jp.co.syreria.cuescanner;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

import jp.co.syreria.cuescanner.common.CueScannerApplication;

/**
 * The app as Android starts it: Robolectric creates the manifest's content providers only when
 * they are first queried, while Android creates them before Application.onCreate.
 */
public class CueScannerTestApplication extends CueScannerApplication {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers != null ? providers : new ProviderInfo[0]) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

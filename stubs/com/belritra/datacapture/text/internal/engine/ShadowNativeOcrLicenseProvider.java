// Stands in for the text engine's OCR licence provider (the natives of NativeOcrLicenseProvider): the OCR licence is
// the one the app's SDK licence carries, the key its capture context was created with.
package com.belritra.datacapture.text.internal.engine;

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.text.internal.module.capture.NativeOcrLicenseProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "com.belritra.datacapture.text.internal.module.capture.NativeOcrLicenseProvider$CppProxy", isInAndroidSdk = false)
public class ShadowNativeOcrLicenseProvider {

    @RealObject
    NativeOcrLicenseProvider real;

    private final String license = NativeDataCaptureContext.getLicenseKey();

    @Implementation
    protected static NativeOcrLicenseProvider create() {
        return ((ShadowNativeOcrLicenseProvider) TextEngine.create(NativeOcrLicenseProvider.class)).real;
    }

    @Implementation
    protected String native_getLicense(long ref) {
        return license;
    }

    /** The SDK licence names no licensee. */
    @Implementation
    protected String native_getLicensee(long ref) {
        return "";
    }

    @Implementation
    protected void nativeDestroy(long ref) {
    }
}

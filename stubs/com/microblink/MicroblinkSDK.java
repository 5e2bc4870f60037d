// Stands in for the Microblink SDK class MicroblinkSDK.
package com.microblink;

import android.content.Context;

import com.microblink.licence.exception.InvalidLicenceKeyException;

public final class MicroblinkSDK {
    private static boolean showTrialLicenseWarning = true;

    private MicroblinkSDK() {}

    public static void setShowTrialLicenseWarning(boolean show) {
        showTrialLicenseWarning = show;
    }

    // This stand-in holds no valid licence: every key is refused.
    public static void setLicenseKey(String licenseKey, Context context) {
        throw new InvalidLicenceKeyException("Invalid license key");
    }

    public static void setLicenseKey(String licenseKey, String licensee, Context context) {
        throw new InvalidLicenceKeyException("Invalid license key");
    }
}

// Part of the capture engine stand-in: what the AAMVA barcode and VIZ comparison checks share.
package com.belritra.datacapture.id.internal.module.verification.aamvavizbarcode;

import com.belritra.datacapture.id.verification.aamvavizbarcode.ComparisonCheckResult;

public abstract class NativeComparisonCheck {

    private final String label;
    private final ComparisonCheckResult result;

    NativeComparisonCheck(String label, ComparisonCheckResult result) {
        this.label = label;
        this.result = result;
    }

    public ComparisonCheckResult checkResult() {
        return result;
    }

    public String resultDescription() {
        switch (result) {
            case PASSED:
                return "The " + label + " match.";
            case FAILED:
                return "The " + label + " do not match.";
            default:
                return "The " + label + " were not compared: the barcode or the VIZ lacks them.";
        }
    }
}

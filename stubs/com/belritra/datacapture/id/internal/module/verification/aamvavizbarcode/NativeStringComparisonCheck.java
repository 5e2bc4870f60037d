// Stands in for the capture engine's comparison of a text in the barcode with the same text in the VIZ.
package com.belritra.datacapture.id.internal.module.verification.aamvavizbarcode;

import com.belritra.datacapture.id.verification.aamvavizbarcode.ComparisonCheckResult;

import java.util.function.UnaryOperator;

public final class NativeStringComparisonCheck extends NativeComparisonCheck {

    public final String aamvaBarcodeString;
    public final String vizString;

    /** Skipped when either side is missing or blank; the texts are compared as normalize makes them. */
    NativeStringComparisonCheck(String label, String aamvaBarcodeString, String vizString, UnaryOperator<String> normalize) {
        super(label, blank(aamvaBarcodeString) || blank(vizString) ? ComparisonCheckResult.SKIPPED
                : normalize.apply(aamvaBarcodeString).equals(normalize.apply(vizString)) ? ComparisonCheckResult.PASSED
                : ComparisonCheckResult.FAILED);
        this.aamvaBarcodeString = aamvaBarcodeString;
        this.vizString = vizString;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}

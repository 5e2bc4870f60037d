// Stands in for the capture engine's comparison of a date in the barcode with the same date in the VIZ.
package com.belritra.datacapture.id.internal.module.verification.aamvavizbarcode;

import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.id.verification.aamvavizbarcode.ComparisonCheckResult;

public final class NativeDateComparisonCheck extends NativeComparisonCheck {

    public final NativeDate aamvaBarcodeField;
    public final NativeDate vizField;

    /** Skipped when either date is missing. */
    NativeDateComparisonCheck(String label, NativeDate aamvaBarcodeField, NativeDate vizField) {
        super(label, aamvaBarcodeField == null || vizField == null ? ComparisonCheckResult.SKIPPED
                : aamvaBarcodeField.sameAs(vizField) ? ComparisonCheckResult.PASSED : ComparisonCheckResult.FAILED);
        this.aamvaBarcodeField = aamvaBarcodeField;
        this.vizField = vizField;
    }
}

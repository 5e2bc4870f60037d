// Stands in for the capture engine's result of the AAMVA barcode and VIZ comparison.
package com.belritra.datacapture.id.internal.module.verification.aamvavizbarcode;

import com.belritra.datacapture.id.internal.module.NativeIdJson;
import com.belritra.datacapture.id.verification.aamvavizbarcode.ComparisonCheckResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class NativeAamvaVizBarcodeComparisonResult {

    private static final String[] KEYS = {"issuingCountryIsoMatch", "issuingJurisdictionIsoMatch",
            "documentNumbersMatch", "fullNamesMatch", "datesOfBirthMatch", "datesOfExpiryMatch", "datesOfIssueMatch"};
    private static final String[] NAMES = {"issuing country", "issuing jurisdiction", "document number", "full name",
            "date of birth", "date of expiry", "date of issue"};

    public final NativeStringComparisonCheck issuingCountryIsoMatch;
    public final NativeStringComparisonCheck issuingJurisdictionIsoMatch;
    public final NativeStringComparisonCheck documentNumbersMatch;
    public final NativeStringComparisonCheck fullNamesMatch;
    public final NativeDateComparisonCheck birthDatesMatch;
    public final NativeDateComparisonCheck expiryDatesMatch;
    public final NativeDateComparisonCheck issueDatesMatch;
    private final NativeComparisonCheck[] checks;
    private final List<String> failed = new ArrayList<>();
    private boolean anyPassed;

    NativeAamvaVizBarcodeComparisonResult(NativeStringComparisonCheck issuingCountryIsoMatch,
            NativeStringComparisonCheck issuingJurisdictionIsoMatch, NativeStringComparisonCheck documentNumbersMatch,
            NativeStringComparisonCheck fullNamesMatch, NativeDateComparisonCheck birthDatesMatch,
            NativeDateComparisonCheck expiryDatesMatch, NativeDateComparisonCheck issueDatesMatch) {
        this.issuingCountryIsoMatch = issuingCountryIsoMatch;
        this.issuingJurisdictionIsoMatch = issuingJurisdictionIsoMatch;
        this.documentNumbersMatch = documentNumbersMatch;
        this.fullNamesMatch = fullNamesMatch;
        this.birthDatesMatch = birthDatesMatch;
        this.expiryDatesMatch = expiryDatesMatch;
        this.issueDatesMatch = issueDatesMatch;
        checks = new NativeComparisonCheck[] {issuingCountryIsoMatch, issuingJurisdictionIsoMatch, documentNumbersMatch,
                fullNamesMatch, birthDatesMatch, expiryDatesMatch, issueDatesMatch};
        for (int i = 0; i < checks.length; i++) {
            anyPassed |= checks[i].checkResult() == ComparisonCheckResult.PASSED;
            if (checks[i].checkResult() == ComparisonCheckResult.FAILED) {
                failed.add(NAMES[i]);
            }
        }
    }

    /** Passed when no check failed and at least one check could be made. */
    public boolean checksPassed() {
        return failed.isEmpty() && anyPassed;
    }

    public String resultDescription() {
        return !failed.isEmpty() ? "The barcode and the VIZ differ in: " + String.join(", ", failed) + "."
                : anyPassed ? "The barcode and the VIZ agree."
                : "Nothing could be compared: the captured id needs an AAMVA barcode and a VIZ result.";
    }

    public String toJson() {
        try {
            JSONObject o = new JSONObject().put("checksPassed", checksPassed()).put("resultDescription", resultDescription());
            for (int i = 0; i < checks.length; i++) {
                o.put(KEYS[i], ((JSONObject) NativeIdJson.of(checks[i]))
                        .put("checkResult", NativeIdJson.of(checks[i].checkResult()))
                        .put("resultDescription", checks[i].resultDescription()));
            }
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

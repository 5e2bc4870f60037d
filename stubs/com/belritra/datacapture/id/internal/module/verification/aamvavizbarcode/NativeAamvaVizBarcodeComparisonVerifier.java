// Stands in for the capture engine's AAMVA check: it compares what a licence's barcode says with what its printed
// side (the VIZ) says.
package com.belritra.datacapture.id.internal.module.verification.aamvavizbarcode;

import com.belritra.datacapture.id.internal.module.data.NativeAamvaBarcodeResult;
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId;
import com.belritra.datacapture.id.internal.module.data.NativeVizResult;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

public final class NativeAamvaVizBarcodeComparisonVerifier {

    /** Letters and digits only; the order of the name's parts does not count. */
    private static final UnaryOperator<String> NAME = s -> Arrays.stream(s.toUpperCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
            .filter(t -> !t.isEmpty()).sorted().collect(Collectors.joining(" "));
    private static final UnaryOperator<String> CODE = s -> s.trim().toUpperCase(Locale.ROOT);
    /** "US-CA" and "CA" are the same jurisdiction. */
    private static final UnaryOperator<String> SUBDIVISION = s -> CODE.apply(s.substring(s.lastIndexOf('-') + 1));
    private static final UnaryOperator<String> NUMBER = s -> s.replaceAll("[\\s-]", "").toUpperCase(Locale.ROOT);

    public static NativeAamvaVizBarcodeComparisonVerifier create() {
        return new NativeAamvaVizBarcodeComparisonVerifier();
    }

    /** The barcode's values come from its data elements: DCG country, DAQ number, DAC/DAD/DCS names, DBB/DBA/DBD dates. */
    public NativeAamvaVizBarcodeComparisonResult verify(NativeCapturedId capturedId) {
        NativeAamvaBarcodeResult b = capturedId.aamvaBarcodeResult == null ? new NativeAamvaBarcodeResult()
                : capturedId.aamvaBarcodeResult;
        NativeVizResult v = capturedId.vizResult == null ? new NativeVizResult() : capturedId.vizResult;
        String name = String.join(" ", b.dictionary.getOrDefault("DAC", ""), b.dictionary.getOrDefault("DAD", ""),
                b.dictionary.getOrDefault("DCS", "")).trim();
        return new NativeAamvaVizBarcodeComparisonResult(
                new NativeStringComparisonCheck("issuing country ISO codes", b.dictionary.get("DCG"), v.issuingCountryIso, CODE),
                new NativeStringComparisonCheck("issuing jurisdiction ISO codes", b.getIssuingJurisdictionIso(),
                        v.issuingJurisdictionIso, SUBDIVISION),
                new NativeStringComparisonCheck("document numbers", b.dictionary.get("DAQ"), v.documentNumber, NUMBER),
                new NativeStringComparisonCheck("full names", name, v.fullName, NAME),
                new NativeDateComparisonCheck("dates of birth", b.dataElementDate("DBB"), v.dateOfBirth),
                new NativeDateComparisonCheck("dates of expiry", b.dataElementDate("DBA"), v.dateOfExpiry),
                new NativeDateComparisonCheck("dates of issue", b.dataElementDate("DBD"), v.dateOfIssue));
    }
}

// Stands in for the AAMVA cloud verification service, a server that can't be had: it answers here each request it is
// sent, checking the licence data it gets by the rules that need no issuer's records.
package com.belritra.datacapture.id.internal.module.verification.aamvacloud;

import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.id.internal.module.data.NativeAamvaBarcodeResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public final class NativeAamvaCloudEndpoint {

    /** Document number, family and first name, dates of birth and expiry. */
    private static final String[] REQUIRED = {"DAQ", "DCS", "DAC", "DBB", "DBA"};

    /**
     * Answers {"dataElements": {...}} with {"allChecksPassed": b, "checks": {...}}, or with {"error": "..."} when the
     * request lacks an element it needs.
     */
    String answer(String request) {
        try {
            NativeAamvaBarcodeResult barcode = new NativeAamvaBarcodeResult();
            JSONObject elements = new JSONObject(request).getJSONObject("dataElements");
            elements.keys().forEachRemaining(k -> barcode.dictionary.put(k, elements.optString(k)));
            List<String> missing = new ArrayList<>();
            for (String id : REQUIRED) {
                if (barcode.dictionary.getOrDefault(id, "").trim().isEmpty()) {
                    missing.add(id);
                }
            }
            if (!missing.isEmpty()) {
                return new JSONObject().put("error", "Missing data elements: " + String.join(", ", missing)).toString();
            }
            LocalDate today = LocalDate.now();
            LocalDate birth = date(barcode.dataElementDate("DBB"));
            LocalDate expiry = date(barcode.dataElementDate("DBA"));
            LocalDate issue = date(barcode.dataElementDate("DBD"));
            JSONObject checks = new JSONObject()
                    .put("dateOfBirthValid", birth != null && birth.isBefore(today))
                    .put("documentNotExpired", expiry != null && !expiry.isBefore(today))
                    .put("dateOfIssueValid", !barcode.dictionary.containsKey("DBD")
                            || issue != null && !issue.isAfter(today) && (expiry == null || issue.isBefore(expiry)));
            boolean all = checks.getBoolean("dateOfBirthValid") && checks.getBoolean("documentNotExpired")
                    && checks.getBoolean("dateOfIssueValid");
            return new JSONObject().put("allChecksPassed", all).put("checks", checks).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a verification request: " + request, e);
        }
    }

    private static LocalDate date(NativeDate d) {
        try {
            return d == null ? null : LocalDate.of(d.year, d.month, d.day);
        } catch (java.time.DateTimeException e) {
            return null;
        }
    }
}

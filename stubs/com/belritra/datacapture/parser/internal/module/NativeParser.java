// Stands in for the parsing engine: it parses GS1 element strings, "(01)09501101530003(17)251231" or the raw
// form with GS (0x1D) after each variable-length element; it refuses the other data formats.
package com.belritra.datacapture.parser.internal.module;

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.parser.ParserDataFormat;
import com.belritra.datacapture.parser.ParserIssueAdditionalInfoKey;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class NativeParser {

    /** Error and warning codes. */
    public static final int SYNTAX = 1, UNKNOWN_AI = 2, BAD_VALUE = 3, CHECK_DIGIT = 4;
    private static final char GS = '\u001d';
    /** AI ("n" = any digit), N (digits) or X (GS1 characters), length (fixed or "..max"),
     *  "c" when the last digit is a mod-10 check digit, "d" for a date YYMMDD. */
    private static final String[] AIS = {"00 N18c", "01 N14c", "02 N14c", "10 X..20", "11 N6d", "13 N6d",
            "15 N6d", "17 N6d", "20 N2", "21 X..20", "30 N..8", "37 N..8", "310n N6", "400 X..30"};
    private static final String GS1_CHARS = "[!\"%-?A-Z_a-z]*";

    /** A wrong check digit fails the parse instead of giving a warning. */
    private volatile boolean strictMode;

    private NativeParser() {
    }

    public static NativeExpectedParser create(NativeDataCaptureContext context, ParserDataFormat format) {
        if (format != ParserDataFormat.GS1_AI) {
            return new NativeExpectedParser(null, "Data format " + format + " is not supported");
        }
        return new NativeExpectedParser(new NativeParser(), null);
    }

    public NativeExpectedVoid setOptions(String json) {
        try {
            JSONObject options = new JSONObject(json);
            for (Iterator<String> keys = options.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("strictMode")) {
                    return new NativeExpectedVoid("Unknown option: " + key);
                }
                if (!(options.get(key) instanceof Boolean)) {
                    return new NativeExpectedVoid("Option strictMode takes true or false");
                }
            }
            strictMode = options.optBoolean("strictMode", strictMode);
            return new NativeExpectedVoid(null);
        } catch (JSONException e) {
            return new NativeExpectedVoid(e.getMessage());
        }
    }

    public NativeExpectedParsedData parseRawData(byte[] data) {
        return parseString(new String(data, StandardCharsets.ISO_8859_1));
    }

    public NativeExpectedParsedData parseString(String data) {
        ArrayList<NativeParsedField> fields = new ArrayList<>();
        boolean bracketed = data.startsWith("(");
        int i = 0;
        while (i < data.length()) {
            if (!bracketed && data.charAt(i) == GS) {
                i++;
                continue;
            }
            String ai;
            String spec;
            int start;
            int end;
            if (bracketed) {
                int close = data.indexOf(')', i);
                if (data.charAt(i) != '(' || close < 0) {
                    return error(SYNTAX, "Expected an application identifier in brackets", i, null);
                }
                ai = data.substring(i + 1, close);
                spec = spec(ai, 0, true);
                start = close + 1;
                end = data.indexOf('(', start) < 0 ? data.length() : data.indexOf('(', start);
            } else {
                spec = spec(data, i, false);
                ai = spec == null ? data.substring(i, Math.min(i + 2, data.length())) : data.substring(i, i + spec.indexOf(' '));
                start = i + ai.length();
                int gs = data.indexOf(GS, start) < 0 ? data.length() : data.indexOf(GS, start);
                end = spec == null || spec.contains("..") ? gs : Math.min(data.length(), start + length(spec));
            }
            if (spec == null) {
                return error(UNKNOWN_AI, "Unknown application identifier (" + ai + ")", i, ai);
            }
            String value = data.substring(start, end);
            String fault = fault(spec, value);
            if (fault != null) {
                return error(BAD_VALUE, "(" + ai + ") " + fault, start, ai);
            }
            ArrayList<NativeParserIssue> warnings = new ArrayList<>();
            if (spec.endsWith("c") && !checkDigitOk(value)) {
                String message = "(" + ai + ") has a wrong check digit";
                if (strictMode) {
                    return error(CHECK_DIGIT, message, end - 1, ai);
                }
                warnings.add(new NativeParserIssue(CHECK_DIGIT, message));
            }
            fields.add(new NativeParsedField(ai, JSONObject.quote(value), warnings));
            i = end;
        }
        if (fields.isEmpty()) {
            return error(SYNTAX, "No data", 0, null);
        }
        return new NativeExpectedParsedData(new NativeParsedData(fields), null);
    }

    /** The table entry of the AI that is all of data (whole) or starts at {@code at}. */
    private static String spec(String data, int at, boolean whole) {
        for (String spec : AIS) {
            String ai = spec.substring(0, spec.indexOf(' '));
            int end = whole ? data.length() : at + ai.length();
            if (end <= data.length() && end - at == ai.length() && data.substring(at, end).matches(ai.replace("n", "\\d"))) {
                return spec;
            }
        }
        return null;
    }

    private static int length(String spec) {
        return Integer.parseInt(spec.substring(spec.indexOf(' ')).replaceAll("\\D", ""));
    }

    private static String fault(String spec, String value) {
        int length = length(spec);
        boolean numeric = spec.contains(" N");
        if (spec.contains("..") ? value.isEmpty() || value.length() > length : value.length() != length) {
            return spec.contains("..") ? "takes 1 to " + length + " characters" : "takes " + length + " characters";
        }
        if (!value.matches(numeric ? "\\d*" : GS1_CHARS)) {
            return numeric ? "takes digits only" : "holds a character outside GS1's set";
        }
        if (spec.endsWith("d") && (!value.substring(2, 4).matches("0[1-9]|1[0-2]") || Integer.parseInt(value.substring(4)) > 31)) {
            return "is not a date YYMMDD";
        }
        return null;
    }

    /** GS1 mod-10: digits weighted 3, 1, 3, ... from the right, check digit excluded. */
    private static boolean checkDigitOk(String digits) {
        int sum = 0;
        for (int k = digits.length() - 2, weight = 3; k >= 0; k--, weight = 4 - weight) {
            sum += (digits.charAt(k) - '0') * weight;
        }
        return (10 - sum % 10) % 10 == digits.charAt(digits.length() - 1) - '0';
    }

    private static NativeExpectedParsedData error(int code, String message, int position, String field) {
        HashMap<ParserIssueAdditionalInfoKey, String> info = new HashMap<>();
        info.put(ParserIssueAdditionalInfoKey.POSITION, String.valueOf(position));
        if (field != null) {
            info.put(ParserIssueAdditionalInfoKey.FIELD, field);
        }
        return new NativeExpectedParsedData(null, new NativeParserError(code, message, info));
    }
}

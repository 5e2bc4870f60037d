// Stands in for the parsing engine's error for data it can't parse.
package com.belritra.datacapture.parser.internal.module;

import com.belritra.datacapture.parser.ParserIssueAdditionalInfoKey;

import java.util.HashMap;

public final class NativeParserError {

    private final int code;
    private final String message;
    private final HashMap<ParserIssueAdditionalInfoKey, String> additionalInfo;

    public NativeParserError(int code, String message, HashMap<ParserIssueAdditionalInfoKey, String> additionalInfo) {
        this.code = code;
        this.message = message;
        this.additionalInfo = additionalInfo;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public HashMap<ParserIssueAdditionalInfoKey, String> getAdditionalInfo() {
        return additionalInfo;
    }
}

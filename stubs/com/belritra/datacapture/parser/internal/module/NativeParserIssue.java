// Stands in for the parsing engine's warning about a field it still parsed.
package com.belritra.datacapture.parser.internal.module;

public final class NativeParserIssue {

    private final int code;
    private final String message;

    public NativeParserIssue(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

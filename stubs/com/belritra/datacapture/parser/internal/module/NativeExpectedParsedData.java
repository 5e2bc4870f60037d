// Stands in for the parsing engine's parse result: parsed data or an error.
package com.belritra.datacapture.parser.internal.module;

public final class NativeExpectedParsedData {

    private final NativeParsedData value;
    private final NativeParserError error;

    public NativeExpectedParsedData(NativeParsedData value, NativeParserError error) {
        this.value = value;
        this.error = error;
    }

    public boolean ok() {
        return error == null;
    }

    public NativeParsedData value() {
        return value;
    }

    public NativeParserError error() {
        return error;
    }
}

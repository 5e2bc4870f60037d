// Stands in for the parsing engine's result of creating a parser: the parser or an error text.
package com.belritra.datacapture.parser.internal.module;

public final class NativeExpectedParser {

    private final NativeParser value;
    private final String error;

    public NativeExpectedParser(NativeParser value, String error) {
        this.value = value;
        this.error = error;
    }

    public boolean ok() {
        return error == null;
    }

    public NativeParser value() {
        return value;
    }

    public String error() {
        return error;
    }
}

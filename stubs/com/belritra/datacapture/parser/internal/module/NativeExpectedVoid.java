// Stands in for the parsing engine's result of a call that returns nothing: ok, or an error text.
package com.belritra.datacapture.parser.internal.module;

public final class NativeExpectedVoid {

    private final String error;

    public NativeExpectedVoid(String error) {
        this.error = error;
    }

    public boolean ok() {
        return error == null;
    }

    public String error() {
        return error;
    }
}

// Stands in for the Microblink SDK class OcrChar.
package com.microblink.results.ocr;

public final class OcrChar {
    public final char value;
    public final int height;

    public OcrChar(char value, int height) {
        this.value = value;
        this.height = height;
    }
}

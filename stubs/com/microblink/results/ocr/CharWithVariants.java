// Stands in for the Microblink SDK class CharWithVariants.
package com.microblink.results.ocr;

public final class CharWithVariants {
    private final OcrChar ch;

    public CharWithVariants(OcrChar ch) {
        this.ch = ch;
    }

    public OcrChar getChar() {
        return ch;
    }
}

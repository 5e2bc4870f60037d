// Stands in for the Microblink SDK class OcrLine.
package com.microblink.results.ocr;

public final class OcrLine {
    public final CharWithVariants[] chars;

    public OcrLine(CharWithVariants... chars) {
        this.chars = chars;
    }
}

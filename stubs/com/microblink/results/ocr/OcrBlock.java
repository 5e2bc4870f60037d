// Stands in for the Microblink SDK class OcrBlock.
package com.microblink.results.ocr;

import com.microblink.geometry.Rectangle;

public final class OcrBlock {
    public final Rectangle position;
    public final OcrLine[] lines;

    public OcrBlock(Rectangle position, OcrLine... lines) {
        this.position = position;
        this.lines = lines;
    }
}

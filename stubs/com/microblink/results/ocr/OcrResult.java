// Stands in for the Microblink SDK class OcrResult.
package com.microblink.results.ocr;

public final class OcrResult {
    public final OcrBlock[] blocks;

    public OcrResult(OcrBlock... blocks) {
        this.blocks = blocks;
    }
}

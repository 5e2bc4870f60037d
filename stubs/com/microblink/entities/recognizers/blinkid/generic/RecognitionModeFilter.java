// Stands in for the Microblink SDK class RecognitionModeFilter.
package com.microblink.entities.recognizers.blinkid.generic;

public final class RecognitionModeFilter {
    public final boolean mrzId, mrzVisa, mrzPassport, photoId, barcodeId, fullDocumentRecognition;

    public RecognitionModeFilter(boolean mrzId, boolean mrzVisa, boolean mrzPassport, boolean photoId,
            boolean barcodeId, boolean fullDocumentRecognition) {
        this.mrzId = mrzId;
        this.mrzVisa = mrzVisa;
        this.mrzPassport = mrzPassport;
        this.photoId = photoId;
        this.barcodeId = barcodeId;
        this.fullDocumentRecognition = fullDocumentRecognition;
    }
}

// Stands in for the capture engine's record of what an OCR backend reads and how.
package com.belritra.datacapture.core.internal.sdk.ocr;

import java.util.ArrayList;

public final class NativeTextRecognizerSettings {

    private final float minimumLineHeight;
    private final boolean combineCapturedTextsIntoSingleResult;
    private final String charWhiteList;
    private final ArrayList<String> fonts;

    public NativeTextRecognizerSettings(float minimumLineHeight, boolean combineCapturedTextsIntoSingleResult,
            String charWhiteList, ArrayList<String> fonts) {
        this.minimumLineHeight = minimumLineHeight;
        this.combineCapturedTextsIntoSingleResult = combineCapturedTextsIntoSingleResult;
        this.charWhiteList = charWhiteList;
        this.fonts = fonts;
    }

    /** The lowest line height taken, as a fraction of the recognition area's height. */
    public float getMinimumLineHeight() {
        return minimumLineHeight;
    }

    public boolean getCombineCapturedTextsIntoSingleResult() {
        return combineCapturedTextsIntoSingleResult;
    }

    public String getCharWhiteList() {
        return charWhiteList;
    }

    public ArrayList<String> getFonts() {
        return fonts;
    }
}

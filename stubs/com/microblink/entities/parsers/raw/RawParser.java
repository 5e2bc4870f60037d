// Stands in for the Microblink SDK class RawParser.
package com.microblink.entities.parsers.raw;

import com.microblink.entities.ocrengine.AbstractOCREngineOptions;
import com.microblink.entities.ocrengine.legacy.BlinkOCREngineOptions;

/**
 * rawText stays empty here, whereas the SDK fills it after recognition.
 */
public final class RawParser {
    private AbstractOCREngineOptions ocrEngineOptions = new BlinkOCREngineOptions();
    private final Result result = new Result();

    public AbstractOCREngineOptions getOcrEngineOptions() { return ocrEngineOptions; }
    public void setOcrEngineOptions(AbstractOCREngineOptions options) { ocrEngineOptions = options; }

    public Result getResult() {
        return result;
    }

    public static final class Result {
        public String rawText = "";
    }
}

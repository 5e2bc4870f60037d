// Stands in for the Microblink SDK class ParserGroupProcessor.
package com.microblink.entities.processors.parserGroup;

import com.microblink.entities.parsers.raw.RawParser;
import com.microblink.results.ocr.OcrResult;

public final class ParserGroupProcessor {
    private final RawParser[] parsers;
    private final Result result = new Result();

    public ParserGroupProcessor(RawParser... parsers) {
        this.parsers = parsers;
    }

    public Result getResult() {
        return result;
    }

    // ocrResult is null until text has been read.
    public static final class Result {
        public OcrResult ocrResult;
    }
}

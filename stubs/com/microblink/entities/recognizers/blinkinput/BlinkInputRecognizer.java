// Stands in for the Microblink SDK class BlinkInputRecognizer.
package com.microblink.entities.recognizers.blinkinput;

import com.microblink.entities.processors.parserGroup.ParserGroupProcessor;
import com.microblink.entities.recognizers.Recognizer;

/**
 * The processors are only held; nothing runs them here, unlike the SDK.
 */
public final class BlinkInputRecognizer extends Recognizer {
    private final ParserGroupProcessor[] processors;

    public BlinkInputRecognizer(ParserGroupProcessor... processors) {
        this.processors = processors;
    }
}

// Stands in for the Microblink SDK class BlinkIdCombinedRecognizer.
package com.microblink.entities.recognizers.blinkid.generic;

import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.generic.classinfo.ClassInfo;
import com.microblink.entities.recognizers.blinkid.generic.viz.VizResult;

public final class BlinkIdCombinedRecognizer extends Recognizer {
    private final Result result = new Result();

    public Result getResult() {
        return result;
    }

    /**
     * Nothing in this stub fills these results, whereas the SDK fills them when a document is
     * recognised.
     */
    public static final class Result extends Recognizer.Result {
        public VizResult frontVizResult = new VizResult(), backVizResult = new VizResult();
        public ClassInfo classInfo = new ClassInfo();
        private boolean scanningFirstSideDone;

        public boolean isScanningFirstSideDone() { return scanningFirstSideDone; }
        public void setScanningFirstSideDone(boolean done) { scanningFirstSideDone = done; }
    }
}

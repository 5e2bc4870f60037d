// Stands in for the Microblink SDK class MetadataCallbacks.
package com.microblink.metadata;

import com.microblink.metadata.detection.quad.QuadDetectionCallback;

public class MetadataCallbacks {
    private QuadDetectionCallback quadDetectionCallback;

    public void setQuadDetectionCallback(QuadDetectionCallback quadDetectionCallback) {
        this.quadDetectionCallback = quadDetectionCallback;
    }
}

// Stands in for the Microblink SDK interface QuadDetectionCallback.
package com.microblink.metadata.detection.quad;

public interface QuadDetectionCallback {
    void onQuadDetection(DisplayableQuadDetection detection);
}

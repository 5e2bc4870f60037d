// Stands in for the Microblink SDK class DisplayableQuadDetection.
package com.microblink.metadata.detection.quad;

import com.microblink.geometry.Quadrilateral;
import com.microblink.view.recognition.DetectionStatus;

public final class DisplayableQuadDetection {
    public final Quadrilateral displayLocation;
    public final DetectionStatus detectionStatus;

    public DisplayableQuadDetection(Quadrilateral displayLocation, DetectionStatus detectionStatus) {
        this.displayLocation = displayLocation;
        this.detectionStatus = detectionStatus;
    }
}

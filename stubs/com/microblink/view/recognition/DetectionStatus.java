// Stands in for the Microblink SDK enum DetectionStatus.
package com.microblink.view.recognition;

public enum DetectionStatus { SUCCESS, CAMERA_TOO_HIGH, CAMERA_TOO_NEAR, PARTIAL_OBJECT, DOCUMENT_TOO_CLOSE_TO_EDGE }

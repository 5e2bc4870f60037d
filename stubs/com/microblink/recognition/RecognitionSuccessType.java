// Stands in for the Microblink SDK enum RecognitionSuccessType.
package com.microblink.recognition;

public enum RecognitionSuccessType { SUCCESSFUL, STAGE_SUCCESSFUL }

// Stands in for the capture engine's capture issues: why a document in view can't be read yet.
package com.belritra.datacapture.id.internal.module;

public enum NativeIdCaptureIssue { CAMERA_TOO_FAR, DOCUMENT_ONLY_PARTIALLY_VISIBLE }

// Stands in for the capture engine's kinds of backend failure.
package com.belritra.datacapture.id.internal.module;

public enum NativeIdCaptureBackendErrorType { UNDEFINED, INITIALIZATION_ERROR, PARSING_ERROR }

// Stands in for the capture engine's handle of a DataCaptureView.
package com.belritra.datacapture.core.internal.module.ui;

public final class NativeDataCaptureView {
}

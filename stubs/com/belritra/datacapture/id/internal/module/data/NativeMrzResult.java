// Stands in for the capture engine's record of a document's machine-readable zone (MRZ).
package com.belritra.datacapture.id.internal.module.data;

public final class NativeMrzResult {

    public String documentCode, optional, optional1, capturedMrz;
    public boolean namesAreTruncated;
}

// Stands in for the capture engine's record of the back MRZ of a Chinese one-way permit.
package com.belritra.datacapture.id.internal.module.data;

public final class NativeChinaOneWayPermitBackMrzResult {

    public String documentCode, capturedMrz;
    public boolean namesAreTruncated;
}

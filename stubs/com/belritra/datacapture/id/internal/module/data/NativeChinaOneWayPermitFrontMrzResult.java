// Stands in for the capture engine's record of the front MRZ of a Chinese one-way permit.
package com.belritra.datacapture.id.internal.module.data;

public final class NativeChinaOneWayPermitFrontMrzResult {

    public String documentCode, fullNameSimplifiedChinese, capturedMrz;
}

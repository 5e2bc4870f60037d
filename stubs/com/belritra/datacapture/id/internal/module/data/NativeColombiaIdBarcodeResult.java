// Stands in for the capture engine's record of the barcode of a Colombian ID card.
package com.belritra.datacapture.id.internal.module.data;

public final class NativeColombiaIdBarcodeResult {

    public String bloodType;
}

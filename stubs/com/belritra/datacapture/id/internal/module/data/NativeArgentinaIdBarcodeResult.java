// Stands in for the capture engine's record of the barcode of an Argentinian ID card.
package com.belritra.datacapture.id.internal.module.data;

public final class NativeArgentinaIdBarcodeResult {

    public String copy, personalIdNumber;

    public String getCopy() { return copy; }
    public String getPersonalIdNumber() { return personalIdNumber; }
}

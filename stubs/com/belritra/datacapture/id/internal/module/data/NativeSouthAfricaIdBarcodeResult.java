// Stands in for the capture engine's record of the barcode of a South African ID card.
package com.belritra.datacapture.id.internal.module.data;

public final class NativeSouthAfricaIdBarcodeResult {

    public String countryOfBirth, countryOfBirthIso, citizenshipStatus, personalIdNumber;
}

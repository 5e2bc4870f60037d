// Stands in for the capture engine's record of the MRZ of an APEC business travel card.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.internal.module.common.date.NativeDate;

public final class NativeApecBusinessTravelCardMrzResult {

    public String documentCode, passportIssuerIso, passportNumber, capturedMrz;
    public NativeDate passportDateOfExpiry;

    public String getDocumentCode() { return documentCode; }
    public String getPassportIssuerIso() { return passportIssuerIso; }
    public String getPassportNumber() { return passportNumber; }
    public NativeDate getPassportDateOfExpiry() { return passportDateOfExpiry; }
    public String getCapturedMrz() { return capturedMrz; }
}

// Stands in for the capture engine's record of what the printed side of a document (the VIZ) says.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.id.data.DocumentType;
import com.belritra.datacapture.id.data.SupportedSides;

public final class NativeVizResult {

    public SupportedSides capturedSides = SupportedSides.FRONT_ONLY;
    public boolean isBackSideCaptureSupported;
    public DocumentType documentType;
    public String firstName, lastName, fullName, sex, nationality, address, documentNumber, issuingCountry,
            issuingCountryIso, additionalNameInformation, additionalAddressInformation, placeOfBirth, race, religion,
            profession, maritalStatus, residentialStatus, employer, personalIdNumber, documentAdditionalNumber,
            issuingJurisdiction, issuingJurisdictionIso, issuingAuthority;
    public NativeDate dateOfBirth, dateOfExpiry, dateOfIssue;

    public static NativeVizResult create() {
        return new NativeVizResult();
    }
}

// Stands in for the Microblink SDK class VizResult.
package com.microblink.entities.recognizers.blinkid.generic.viz;

import com.microblink.results.date.DateResult;

public final class VizResult {
    public String firstName = "", lastName = "", fullName = "", sex = "", nationality = "", address = "",
            documentNumber = "", additionalNameInformation = "", additionalAddressInformation = "",
            placeOfBirth = "", race = "", religion = "", profession = "", maritalStatus = "",
            residentialStatus = "", employer = "", personalIdNumber = "", documentAdditionalNumber = "",
            issuingAuthority = "";
    public DateResult dateOfBirth = new DateResult(null), dateOfExpiry = new DateResult(null),
            dateOfIssue = new DateResult(null);

    // True when no text field and no date holds anything.
    public boolean isEmpty() {
        for (String s : new String[] {firstName, lastName, fullName, sex, nationality, address, documentNumber,
                additionalNameInformation, additionalAddressInformation, placeOfBirth, race, religion, profession,
                maritalStatus, residentialStatus, employer, personalIdNumber, documentAdditionalNumber,
                issuingAuthority}) {
            if (s != null && !s.isEmpty()) {
                return false;
            }
        }
        for (DateResult d : new DateResult[] {dateOfBirth, dateOfExpiry, dateOfIssue}) {
            if (d != null && d.date != null) {
                return false;
            }
        }
        return true;
    }
}

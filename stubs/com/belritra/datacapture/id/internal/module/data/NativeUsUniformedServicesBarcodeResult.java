// Stands in for the capture engine's record of the barcode of a US uniformed services ID card.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.internal.module.common.date.NativeDate;

public final class NativeUsUniformedServicesBarcodeResult {

    public int version, personDesignatorDocument, familySequenceNumber, deersDependentSuffixCode, height, weight;
    public String sponsorFlag, deersDependentSuffixDescription, hairColor, eyeColor, directCareFlagCode,
            directCareFlagDescription, civilianHealthCareFlagCode, civilianHealthCareFlagDescription, commissaryFlagCode,
            commissaryFlagDescription, mwrFlagCode, mwrFlagDescription, exchangeFlagCode, exchangeFlagDescription,
            formNumber, securityCode, serviceCode, statusCode, statusCodeDescription, branchOfService, rank, payGrade,
            sponsorName, relationshipCode, relationshipDescription, jpegData, genevaConventionCategory, bloodType;
    public NativeDate champusEffectiveDate, champusExpiryDate;
    public Integer sponsorPersonDesignatorIdentifier;
}

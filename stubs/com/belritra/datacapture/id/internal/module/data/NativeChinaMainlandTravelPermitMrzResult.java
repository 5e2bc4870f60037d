// Stands in for the capture engine's record of the MRZ of a mainland travel permit for Hong Kong and Macau residents.
package com.belritra.datacapture.id.internal.module.data;

public final class NativeChinaMainlandTravelPermitMrzResult {

    public String documentCode, capturedMrz, personalIdNumber, fullNameSimplifiedChinese, issuingAuthorityCode;
    public int renewalTimes, omittedCharacterCountInGBKName, omittedNameCount;
}

// Stands in for the capture engine's record of an AAMVA driver's licence or ID card barcode.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.internal.module.common.date.NativeDate;

import java.util.HashMap;

public final class NativeAamvaBarcodeResult {

    public int aamvaVersion, jurisdictionVersion;
    public boolean realId;
    public String iin, issuingJurisdiction, issuingJurisdictionIso, eyeColor, hairColor, placeOfBirth, race,
            documentDiscriminatorNumber, vehicleClass, restrictionsCode, endorsementsCode, middleName, driverNameSuffix,
            driverNamePrefix, lastNameTruncation, firstNameTruncation, middleNameTruncation, aliasFamilyName,
            aliasGivenName, aliasSuffixName;
    public Integer heightInch, heightCm, weightLbs, weightKg;
    public NativeDate cardRevisionDate;
    /** The barcode's data elements by their AAMVA element ids, e.g. "DAQ" for the document number. */
    public HashMap<String, String> dictionary = new HashMap<>();

    /** The date under an element id; the US writes MMDDCCYY, Canada (country "CAN") CCYYMMDD; null if unreadable. */
    public NativeDate dataElementDate(String elementId) {
        String v = dictionary.get(elementId);
        if (v == null || !v.matches("\\d{8}")) {
            return null;
        }
        boolean canada = "CAN".equals(dictionary.get("DCG"));
        int year = Integer.parseInt(canada ? v.substring(0, 4) : v.substring(4));
        int month = Integer.parseInt(canada ? v.substring(4, 6) : v.substring(0, 2));
        int day = Integer.parseInt(canada ? v.substring(6) : v.substring(2, 4));
        return month < 1 || month > 12 || day < 1 || day > 31 ? null : NativeDate.create(day, month, year);
    }

    public int getAamvaVersion() { return aamvaVersion; }
    public int getJurisdictionVersion() { return jurisdictionVersion; }
    public String getIIN() { return iin; }
    public boolean isRealId() { return realId; }
    public String getIssuingJurisdiction() { return issuingJurisdiction; }
    public String getIssuingJurisdictionIso() { return issuingJurisdictionIso; }
    public String getEyeColor() { return eyeColor; }
    public String getHairColor() { return hairColor; }
    public Integer getHeightInch() { return heightInch; }
    public Integer getHeightCm() { return heightCm; }
    public Integer getWeightLbs() { return weightLbs; }
    public Integer getWeightKg() { return weightKg; }
    public String getPlaceOfBirth() { return placeOfBirth; }
    public String getRace() { return race; }
    public String getDocumentDiscriminatorNumber() { return documentDiscriminatorNumber; }
    public String getVehicleClass() { return vehicleClass; }
    public String getRestrictionsCode() { return restrictionsCode; }
    public String getEndorsementsCode() { return endorsementsCode; }
    public NativeDate getCardRevisionDate() { return cardRevisionDate; }
    public String getMiddleName() { return middleName; }
    public String getDriverNameSuffix() { return driverNameSuffix; }
    public String getDriverNamePrefix() { return driverNamePrefix; }
    public String getLastNameTruncation() { return lastNameTruncation; }
    public String getFirstNameTruncation() { return firstNameTruncation; }
    public String getMiddleNameTruncation() { return middleNameTruncation; }
    public String getAliasFamilyName() { return aliasFamilyName; }
    public String getAliasGivenName() { return aliasGivenName; }
    public String getAliasSuffixName() { return aliasSuffixName; }
    public HashMap<String, String> getDictionary() { return dictionary; }
}

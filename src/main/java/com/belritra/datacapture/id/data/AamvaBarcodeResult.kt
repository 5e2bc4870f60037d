/*
 * Wraps a native AAMVA barcode result as a read-only object. Each property calls the matching
 * native getter on every read, with no caching, and the only conversions are toDateResult for the
 * card revision date and toMap for the key-value data. Instances come only from the internal
 * forNativeImpl, since the constructor is private. Equality and hashing depend on the property
 * values read from native code, not on which native object is wrapped, so two wrappers around
 * different native results with identical values are equal and hash alike.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.id.internal.module.data.NativeAamvaBarcodeResult
import com.belritra.datacapture.id.internal.module.toDateResult

/**
 * Result of an AAMVA barcode scan.
 */
@Mockable
class AamvaBarcodeResult private constructor(
    internal val nativeImpl: NativeAamvaBarcodeResult
) {

    /**
     * The first six properties are non-null; the values the native getters return are used as they
     * are, with no range or format checks here.
     */
    val aamvaVersion: Int
        get() = nativeImpl.getAamvaVersion()

    val jurisdictionVersion: Int
        get() = nativeImpl.getJurisdictionVersion()

    val iin: String
        get() = nativeImpl.getIIN()

    val isRealId: Boolean
        get() = nativeImpl.isRealId()

    val issuingJurisdiction: String
        get() = nativeImpl.getIssuingJurisdiction()

    val issuingJurisdictionIso: String
        get() = nativeImpl.getIssuingJurisdictionIso()

    /**
     * From here each property except barcodeDataElements is nullable, and a null from native code
     * passes through unchanged.
     */
    val eyeColor: String?
        get() = nativeImpl.getEyeColor()

    val hairColor: String?
        get() = nativeImpl.getHairColor()

    /**
     * The inch and centimetre heights, like the pound and kilogram weights below, are separate
     * native reads; nothing here converts one into the other or checks that they agree.
     */
    val heightInch: Int?
        get() = nativeImpl.getHeightInch()

    val heightCm: Int?
        get() = nativeImpl.getHeightCm()

    val weightLbs: Int?
        get() = nativeImpl.getWeightLbs()

    val weightKg: Int?
        get() = nativeImpl.getWeightKg()

    val placeOfBirth: String?
        get() = nativeImpl.getPlaceOfBirth()

    val race: String?
        get() = nativeImpl.getRace()

    val documentDiscriminatorNumber: String?
        get() = nativeImpl.getDocumentDiscriminatorNumber()

    val vehicleClass: String?
        get() = nativeImpl.getVehicleClass()

    val restrictionsCode: String?
        get() = nativeImpl.getRestrictionsCode()

    val endorsementsCode: String?
        get() = nativeImpl.getEndorsementsCode()

    /**
     * The safe call leaves a missing date as null and runs toDateResult only when the native date
     * is present.
     */
    val cardRevisionDate: DateResult?
        get() = nativeImpl.getCardRevisionDate()?.toDateResult()

    val middleName: String?
        get() = nativeImpl.getMiddleName()

    val driverNameSuffix: String?
        get() = nativeImpl.getDriverNameSuffix()

    val driverNamePrefix: String?
        get() = nativeImpl.getDriverNamePrefix()

    val lastNameTruncation: String?
        get() = nativeImpl.getLastNameTruncation()

    val firstNameTruncation: String?
        get() = nativeImpl.getFirstNameTruncation()

    val middleNameTruncation: String?
        get() = nativeImpl.getMiddleNameTruncation()

    val aliasFamilyName: String?
        get() = nativeImpl.getAliasFamilyName()

    val aliasGivenName: String?
        get() = nativeImpl.getAliasGivenName()

    val aliasSuffixName: String?
        get() = nativeImpl.getAliasSuffixName()

    /**
     * Get a generic key-value result for the whole barcode format specification.
     */
    val barcodeDataElements: Map<String, String>
        get() = nativeImpl.getDictionary().toMap()

    /**
     * Each call reads every property of both objects through native code and compares them with
     * ==, so two nulls count as equal. The identity check first skips all native reads when an
     * object is compared with itself, and the && chain stops at the first mismatch.
     * barcodeDataElements is compared as a map, so entry order does not matter.
     */
    override fun equals(other: Any?) = this === other || (
        other is AamvaBarcodeResult &&
            aamvaVersion == other.aamvaVersion &&
            jurisdictionVersion == other.jurisdictionVersion &&
            iin == other.iin &&
            isRealId == other.isRealId &&
            issuingJurisdiction == other.issuingJurisdiction &&
            issuingJurisdictionIso == other.issuingJurisdictionIso &&
            eyeColor == other.eyeColor &&
            hairColor == other.hairColor &&
            heightInch == other.heightInch &&
            heightCm == other.heightCm &&
            weightLbs == other.weightLbs &&
            weightKg == other.weightKg &&
            placeOfBirth == other.placeOfBirth &&
            race == other.race &&
            documentDiscriminatorNumber == other.documentDiscriminatorNumber &&
            vehicleClass == other.vehicleClass &&
            restrictionsCode == other.restrictionsCode &&
            endorsementsCode == other.endorsementsCode &&
            cardRevisionDate == other.cardRevisionDate &&
            middleName == other.middleName &&
            driverNameSuffix == other.driverNameSuffix &&
            driverNamePrefix == other.driverNamePrefix &&
            lastNameTruncation == other.lastNameTruncation &&
            firstNameTruncation == other.firstNameTruncation &&
            middleNameTruncation == other.middleNameTruncation &&
            aliasFamilyName == other.aliasFamilyName &&
            aliasGivenName == other.aliasGivenName &&
            aliasSuffixName == other.aliasSuffixName &&
            barcodeDataElements == other.barcodeDataElements
        )

    /**
     * Folds the same properties as equals into one Int, so objects that are equal also hash alike.
     */
    override fun hashCode(): Int {
        // Starts from 17 and then multiplies by 31 and adds the next hash for each property, and
        // Int overflow wraps silently. For example, aamvaVersion 8 gives 17*31+8 = 535, and
        // jurisdictionVersion 0 then gives 535*31+0 = 16585.
        var result = 17
        result = result * 31 + aamvaVersion.hashCode()
        result = result * 31 + jurisdictionVersion.hashCode()
        result = result * 31 + iin.hashCode()
        // Boolean.hashCode is 1231 for true and 1237 for false, so real-ID status always changes
        // the hash.
        result = result * 31 + isRealId.hashCode()
        result = result * 31 + issuingJurisdiction.hashCode()
        result = result * 31 + issuingJurisdictionIso.hashCode()
        // A null property adds 0, so a null and a value whose hash is 0 contribute alike; equals
        // still tells them apart.
        result = result * 31 + (eyeColor?.hashCode() ?: 0)
        result = result * 31 + (hairColor?.hashCode() ?: 0)
        result = result * 31 + (heightInch?.hashCode() ?: 0)
        result = result * 31 + (heightCm?.hashCode() ?: 0)
        result = result * 31 + (weightLbs?.hashCode() ?: 0)
        result = result * 31 + (weightKg?.hashCode() ?: 0)
        result = result * 31 + (placeOfBirth?.hashCode() ?: 0)
        result = result * 31 + (race?.hashCode() ?: 0)
        result = result * 31 + (documentDiscriminatorNumber?.hashCode() ?: 0)
        result = result * 31 + (vehicleClass?.hashCode() ?: 0)
        result = result * 31 + (restrictionsCode?.hashCode() ?: 0)
        result = result * 31 + (endorsementsCode?.hashCode() ?: 0)
        result = result * 31 + (cardRevisionDate?.hashCode() ?: 0)
        result = result * 31 + (middleName?.hashCode() ?: 0)
        result = result * 31 + (driverNameSuffix?.hashCode() ?: 0)
        result = result * 31 + (driverNamePrefix?.hashCode() ?: 0)
        result = result * 31 + (lastNameTruncation?.hashCode() ?: 0)
        result = result * 31 + (firstNameTruncation?.hashCode() ?: 0)
        result = result * 31 + (middleNameTruncation?.hashCode() ?: 0)
        result = result * 31 + (aliasFamilyName?.hashCode() ?: 0)
        result = result * 31 + (aliasGivenName?.hashCode() ?: 0)
        result = result * 31 + (aliasSuffixName?.hashCode() ?: 0)
        // A map's hash is the sum of its entry hashes and so does not depend on entry order,
        // matching the map comparison in equals.
        result = result * 31 + barcodeDataElements.hashCode()
        return result
    }

    companion object {
        /**
         * The only way to construct an instance; because it is internal, code outside the module
         * cannot wrap native results itself.
         */
        internal fun forNativeImpl(nativeImpl: NativeAamvaBarcodeResult): AamvaBarcodeResult =
            AamvaBarcodeResult(nativeImpl)
    }
}

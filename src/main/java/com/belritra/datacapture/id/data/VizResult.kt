package com.belritra.datacapture.id.data

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.id.internal.module.data.NativeVizResult

/**
 * Result of the visual inspection zone (VIZ) capture.
 */
@Mockable
class VizResult private constructor(
    internal val nativeImpl: NativeVizResult
) {
    /**
     * Shows which sides have been captured.
     */
    val capturedSides: SupportedSides
        get() = nativeImpl.capturedSides

    /**
     * Shows if the back side capture is supported by the given document.
     */
    val isBackSideCaptureSupported: Boolean
        get() = nativeImpl.isBackSideCaptureSupported

    /**
     * The raw, not decomposed, value of any additional name information.
     */
    val additionalNameInformation: String?
        get() = nativeImpl.additionalNameInformation

    /**
     * The raw, not decomposed, value of any additional address information.
     */
    val additionalAddressInformation: String?
        get() = nativeImpl.additionalAddressInformation

    /**
     * Place of birth of the document holder.
     */
    val placeOfBirth: String?
        get() = nativeImpl.placeOfBirth

    /**
     * Race of the document holder.
     */
    val race: String?
        get() = nativeImpl.race

    /**
     * Religion of the document holder.
     */
    val religion: String?
        get() = nativeImpl.religion

    /**
     * Profession of the document holder.
     */
    val profession: String?
        get() = nativeImpl.profession

    /**
     * The marital status of the document holder.
     */
    val maritalStatus: String?
        get() = nativeImpl.maritalStatus

    /**
     * The residential status of the document holder.
     */
    val residentialStatus: String?
        get() = nativeImpl.residentialStatus

    /**
     * The employer of the document holder.
     */
    val employer: String?
        get() = nativeImpl.employer

    /**
     * The personal ID number of the document holder.
     */
    val personalIdNumber: String?
        get() = nativeImpl.personalIdNumber

    /**
     * The additional document number printed on the document.
     */
    val documentAdditionalNumber: String?
        get() = nativeImpl.documentAdditionalNumber

    /**
     * The raw, not decomposed, value of any issuing jurisdiction.
     * The full name of the state or province that issued the document.
     */
    val issuingJurisdiction: String?
        get() = nativeImpl.issuingJurisdiction

    /**
     * The raw, not decomposed, value of issuing jurisdiction encoded using its ISO 3166-2 code.
     */
    val issuingJurisdictionIso: String?
        get() = nativeImpl.issuingJurisdictionIso

    /**
     * The raw, not decomposed, value of any issuing authority.
     * The name of the authority that issued the document.
     */
    val issuingAuthority: String?
        get() = nativeImpl.issuingAuthority

    /**
     * Equality compares every exposed field by value, not the wrapped native object, so two
     * wrappers around different native results with the same contents are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is VizResult) return false

        // Each getter reads from nativeImpl, so the comparison reflects the native values at the
        // time of the call.
        return capturedSides == other.capturedSides &&
            isBackSideCaptureSupported == other.isBackSideCaptureSupported &&
            additionalAddressInformation == other.additionalAddressInformation &&
            additionalNameInformation == other.additionalNameInformation &&
            placeOfBirth == other.placeOfBirth &&
            race == other.race &&
            religion == other.religion &&
            profession == other.profession &&
            maritalStatus == other.maritalStatus &&
            residentialStatus == other.residentialStatus &&
            employer == other.employer &&
            personalIdNumber == other.personalIdNumber &&
            documentAdditionalNumber == other.documentAdditionalNumber &&
            issuingJurisdiction == other.issuingJurisdiction &&
            issuingJurisdictionIso == other.issuingJurisdictionIso &&
            issuingAuthority == other.issuingAuthority
    }

    /**
     * Covers exactly the fields compared in equals, so equal results always get equal hashes;
     * adding a field to one list but not the other breaks that rule.
     */
    override fun hashCode(): Int {
        // 527 is 17 * 31, the usual seed already multiplied once. If capturedSides hashes to 3,
        // this starts at 530, and the next step gives 31 * 530 + 1237 = 17667 when back-side
        // capture is unsupported, since false hashes to 1237.
        var result = 527 + capturedSides.hashCode()
        result = 31 * result + isBackSideCaptureSupported.hashCode()
        // A null field adds 0. Int overflow wraps silently, which does no harm to a hash.
        result = 31 * result + (additionalNameInformation?.hashCode() ?: 0)
        result = 31 * result + (additionalAddressInformation?.hashCode() ?: 0)
        result = 31 * result + (placeOfBirth?.hashCode() ?: 0)
        result = 31 * result + (race?.hashCode() ?: 0)
        result = 31 * result + (religion?.hashCode() ?: 0)
        result = 31 * result + (profession?.hashCode() ?: 0)
        result = 31 * result + (maritalStatus?.hashCode() ?: 0)
        result = 31 * result + (residentialStatus?.hashCode() ?: 0)
        result = 31 * result + (employer?.hashCode() ?: 0)
        result = 31 * result + (personalIdNumber?.hashCode() ?: 0)
        result = 31 * result + (documentAdditionalNumber?.hashCode() ?: 0)
        result = 31 * result + (issuingJurisdiction?.hashCode() ?: 0)
        result = 31 * result + (issuingJurisdictionIso?.hashCode() ?: 0)
        result = 31 * result + (issuingAuthority?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * The constructor is private, so this internal factory is the only way to get an instance.
         */
        internal fun forNativeImpl(nativeImpl: NativeVizResult): VizResult =
            VizResult(nativeImpl = nativeImpl)
    }
}

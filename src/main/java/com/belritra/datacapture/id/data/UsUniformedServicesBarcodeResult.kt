/*
 * Wraps a native uniformed-services barcode result in a read-only Kotlin object. Each property
 * forwards to the wrapped native object on every read, and the two optional dates are converted to
 * DateResult on the way out. Instances come only from the internal forNativeImpl factory, because
 * the constructor is private. Equality and hashing use the forwarded property values rather than
 * the native object, so two wrappers around different native objects with the same field values
 * are equal and hash alike.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeUsUniformedServicesBarcodeResult
import com.belritra.datacapture.id.internal.module.toDateResult

/**
 * Holds no state besides nativeImpl and caches nothing, so every property read goes back to the
 * native object.
 */
class UsUniformedServicesBarcodeResult private constructor(private val nativeImpl: NativeUsUniformedServicesBarcodeResult) {

    /**
     * Properties from here through rank have non-null types, so equals and hashCode use them
     * without null checks.
     */
    val version: Int
        get() = nativeImpl.version
    val sponsorFlag: String
        get() = nativeImpl.sponsorFlag
    val personDesignatorDocument: Int
        get() = nativeImpl.personDesignatorDocument
    val familySequenceNumber: Int
        get() = nativeImpl.familySequenceNumber
    val deersDependentSuffixCode: Int
        get() = nativeImpl.deersDependentSuffixCode
    val deersDependentSuffixDescription: String
        get() = nativeImpl.deersDependentSuffixDescription
    val height: Int
        get() = nativeImpl.height
    val weight: Int
        get() = nativeImpl.weight
    val hairColor: String
        get() = nativeImpl.hairColor
    val eyeColor: String
        get() = nativeImpl.eyeColor
    val directCareFlagCode: String
        get() = nativeImpl.directCareFlagCode
    val directCareFlagDescription: String
        get() = nativeImpl.directCareFlagDescription
    val civilianHealthCareFlagCode: String
        get() = nativeImpl.civilianHealthCareFlagCode
    val civilianHealthCareFlagDescription: String
        get() = nativeImpl.civilianHealthCareFlagDescription
    val commissaryFlagCode: String
        get() = nativeImpl.commissaryFlagCode
    val commissaryFlagDescription: String
        get() = nativeImpl.commissaryFlagDescription
    val mwrFlagCode: String
        get() = nativeImpl.mwrFlagCode
    val mwrFlagDescription: String
        get() = nativeImpl.mwrFlagDescription
    val exchangeFlagCode: String
        get() = nativeImpl.exchangeFlagCode
    val exchangeFlagDescription: String
        get() = nativeImpl.exchangeFlagDescription
    /**
     * A null native date stops the safe call and yields null without calling toDateResult;
     * otherwise a DateResult is built on each read.
     */
    val champusEffectiveDate: DateResult?
        get() = nativeImpl.champusEffectiveDate?.toDateResult()
    val champusExpiryDate: DateResult?
        get() = nativeImpl.champusExpiryDate?.toDateResult()
    val formNumber: String
        get() = nativeImpl.formNumber
    val securityCode: String
        get() = nativeImpl.securityCode
    val serviceCode: String
        get() = nativeImpl.serviceCode
    val statusCode: String
        get() = nativeImpl.statusCode
    val statusCodeDescription: String
        get() = nativeImpl.statusCodeDescription
    val branchOfService: String
        get() = nativeImpl.branchOfService
    val rank: String
        get() = nativeImpl.rank
    /**
     * From payGrade on, every property is nullable, and hashCode counts a null in any of them as
     * 0.
     */
    val payGrade: String?
        get() = nativeImpl.payGrade
    val sponsorName: String?
        get() = nativeImpl.sponsorName
    val sponsorPersonDesignatorIdentifier: Int?
        get() = nativeImpl.sponsorPersonDesignatorIdentifier
    val relationshipCode: String?
        get() = nativeImpl.relationshipCode
    val relationshipDescription: String?
        get() = nativeImpl.relationshipDescription
    val jpegData: String?
        get() = nativeImpl.jpegData
    val genevaConventionCategory: String?
        get() = nativeImpl.genevaConventionCategory
    val bloodType: String?
        get() = nativeImpl.bloodType

    /**
     * Compares all 37 properties in declaration order and stops at the first mismatch. The date
     * fields rely on DateResult's own equals, and two nullable fields are equal when both are
     * null.
     */
    override fun equals(other: Any?): Boolean {
        // The identity shortcut skips 37 field reads, each of which goes through nativeImpl.
        if (this === other) return true

        // This check also rejects a null other, since null is not an instance of the class.
        if (other !is UsUniformedServicesBarcodeResult) return false

        return version == other.version &&
                sponsorFlag == other.sponsorFlag &&
                personDesignatorDocument == other.personDesignatorDocument &&
                familySequenceNumber == other.familySequenceNumber &&
                deersDependentSuffixCode == other.deersDependentSuffixCode &&
                deersDependentSuffixDescription == other.deersDependentSuffixDescription &&
                height == other.height &&
                weight == other.weight &&
                hairColor == other.hairColor &&
                eyeColor == other.eyeColor &&
                directCareFlagCode == other.directCareFlagCode &&
                directCareFlagDescription == other.directCareFlagDescription &&
                civilianHealthCareFlagCode == other.civilianHealthCareFlagCode &&
                civilianHealthCareFlagDescription == other.civilianHealthCareFlagDescription &&
                commissaryFlagCode == other.commissaryFlagCode &&
                commissaryFlagDescription == other.commissaryFlagDescription &&
                mwrFlagCode == other.mwrFlagCode &&
                mwrFlagDescription == other.mwrFlagDescription &&
                exchangeFlagCode == other.exchangeFlagCode &&
                exchangeFlagDescription == other.exchangeFlagDescription &&
                champusEffectiveDate == other.champusEffectiveDate &&
                champusExpiryDate == other.champusExpiryDate &&
                formNumber == other.formNumber &&
                securityCode == other.securityCode &&
                serviceCode == other.serviceCode &&
                statusCode == other.statusCode &&
                statusCodeDescription == other.statusCodeDescription &&
                branchOfService == other.branchOfService &&
                rank == other.rank &&
                payGrade == other.payGrade &&
                sponsorName == other.sponsorName &&
                sponsorPersonDesignatorIdentifier == other.sponsorPersonDesignatorIdentifier &&
                relationshipCode == other.relationshipCode &&
                relationshipDescription == other.relationshipDescription &&
                jpegData == other.jpegData &&
                genevaConventionCategory == other.genevaConventionCategory &&
                bloodType == other.bloodType
    }

    /**
     * Hashes exactly the properties equals compares, so equal objects get equal hashes. For each
     * field the running value is multiplied by 31 and that field's hash is added, with Int
     * overflow wrapping silently.
     */
    override fun hashCode(): Int {
        // With version 2, the first step gives 31 * 17 + 2 = 529, because an Int hashes to its own
        // value.
        var result = 17

        result = 31 * result + version.hashCode()
        result = 31 * result + sponsorFlag.hashCode()
        result = 31 * result + personDesignatorDocument.hashCode()
        result = 31 * result + familySequenceNumber.hashCode()
        result = 31 * result + deersDependentSuffixCode.hashCode()
        result = 31 * result + deersDependentSuffixDescription.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + weight.hashCode()
        result = 31 * result + hairColor.hashCode()
        result = 31 * result + eyeColor.hashCode()
        result = 31 * result + directCareFlagCode.hashCode()
        result = 31 * result + directCareFlagDescription.hashCode()
        result = 31 * result + civilianHealthCareFlagCode.hashCode()
        result = 31 * result + civilianHealthCareFlagDescription.hashCode()
        result = 31 * result + commissaryFlagCode.hashCode()
        result = 31 * result + commissaryFlagDescription.hashCode()
        result = 31 * result + mwrFlagCode.hashCode()
        result = 31 * result + mwrFlagDescription.hashCode()
        result = 31 * result + exchangeFlagCode.hashCode()
        result = 31 * result + exchangeFlagDescription.hashCode()
        // A null date adds 0 but still goes through the multiply, so the positions of later fields
        // keep their weight.
        result = 31 * result + (champusEffectiveDate?.hashCode() ?: 0)
        result = 31 * result + (champusExpiryDate?.hashCode() ?: 0)
        result = 31 * result + formNumber.hashCode()
        result = 31 * result + securityCode.hashCode()
        result = 31 * result + serviceCode.hashCode()
        result = 31 * result + statusCode.hashCode()
        result = 31 * result + statusCodeDescription.hashCode()
        result = 31 * result + branchOfService.hashCode()
        result = 31 * result + rank.hashCode()
        result = 31 * result + (payGrade?.hashCode() ?: 0)
        result = 31 * result + (sponsorName?.hashCode() ?: 0)
        result = 31 * result + (sponsorPersonDesignatorIdentifier?.hashCode() ?: 0)
        result = 31 * result + (relationshipCode?.hashCode() ?: 0)
        result = 31 * result + (relationshipDescription?.hashCode() ?: 0)
        result = 31 * result + (jpegData?.hashCode() ?: 0)
        result = 31 * result + (genevaConventionCategory?.hashCode() ?: 0)
        result = 31 * result + (bloodType?.hashCode() ?: 0)

        return result
    }

    /**
     * forNativeImpl is the only way to build an instance, and because it is internal, only this
     * module can call it.
     */
    companion object {
        internal fun forNativeImpl(nativeImpl: NativeUsUniformedServicesBarcodeResult): UsUniformedServicesBarcodeResult =
            UsUniformedServicesBarcodeResult(nativeImpl)
    }
}

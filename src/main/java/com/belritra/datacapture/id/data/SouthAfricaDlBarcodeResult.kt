/*
 * Wraps a native South African driving-licence barcode result and exposes its fields as read-only
 * properties that read the native object on each access. Nested native values are wrapped on
 * demand: the permit through ProfessionalDrivingPermit.forNativeImpl and each restriction through
 * VehicleRestriction.forNativeImpl. Equality and hashing cover all eight properties, so they rely
 * on the equality of those nested wrappers. Instances are created only through forNativeImpl.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeSouthAfricaDlBarcodeResult

class SouthAfricaDlBarcodeResult private constructor(private val nativeImpl: NativeSouthAfricaDlBarcodeResult) {

    val version: Int
        get() = nativeImpl.version

    val licenseCountryOfIssue: String
        get() = nativeImpl.licenseCountryOfIssue

    val personalIdNumber: String
        get() = nativeImpl.personalIdNumber

    val personalIdNumberType: String
        get() = nativeImpl.personalIdNumberType

    val documentCopy: Int
        get() = nativeImpl.documentCopy

    val professionalDrivingPermit: ProfessionalDrivingPermit?
        get() = nativeImpl.professionalDrivingPermit?.let { ProfessionalDrivingPermit.forNativeImpl(it) }

    val vehicleRestrictions: List<VehicleRestriction>
        get() = nativeImpl.vehicleRestrictions.map {
            VehicleRestriction.forNativeImpl(it)
        }

    val driverRestrictionCodes: List<Int>
        get() = nativeImpl.driverRestrictionCodes

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SouthAfricaDlBarcodeResult) return false

        // Lists are compared in order, so the same restrictions in a different order make two
        // results unequal.
        return version == other.version &&
               licenseCountryOfIssue == other.licenseCountryOfIssue &&
               personalIdNumber == other.personalIdNumber &&
               personalIdNumberType == other.personalIdNumberType &&
               documentCopy == other.documentCopy &&
               professionalDrivingPermit == other.professionalDrivingPermit &&
               vehicleRestrictions == other.vehicleRestrictions &&
               driverRestrictionCodes == other.driverRestrictionCodes
    }

    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 before adding, so the first step gives 31 ×
        // 17 + version = 527 + version.
        var result = 17
        result = 31 * result + version.hashCode()
        result = 31 * result + licenseCountryOfIssue.hashCode()
        result = 31 * result + personalIdNumber.hashCode()
        result = 31 * result + personalIdNumberType.hashCode()
        result = 31 * result + documentCopy.hashCode()
        // An absent permit contributes 0, which keeps the hash defined when the permit is null.
        result = 31 * result + (professionalDrivingPermit?.hashCode() ?: 0)
        result = 31 * result + vehicleRestrictions.hashCode()
        result = 31 * result + driverRestrictionCodes.hashCode()
        return result
    }

    companion object {
        internal fun forNativeImpl(nativeImpl: NativeSouthAfricaDlBarcodeResult): SouthAfricaDlBarcodeResult {
            return SouthAfricaDlBarcodeResult(nativeImpl)
        }
    }
}

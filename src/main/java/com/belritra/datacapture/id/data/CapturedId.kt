/*
 * Wraps a native captured id and reads every field from it on access. Holder fields come from the
 * VIZ result, and dates are turned into DateResult. Images are looked up in the native map by
 * type. Each zone result is wrapped in its own Kotlin type. Instances are made only through
 * forNativeImpl.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.toDateResult

/**
 * A captured id: the holder's data as its printed side (the VIZ) gives it, and the result of each zone read. Every
 * property reads the native id again.
 */
class CapturedId private constructor(internal val nativeImpl: NativeCapturedId) {

    /**
     * Each holder field is null when the native id has no VIZ result at all, as well as when that
     * one field is missing.
     */
    val firstName: String? get() = nativeImpl.vizResult?.firstName
    val lastName: String? get() = nativeImpl.vizResult?.lastName
    val fullName: String? get() = nativeImpl.vizResult?.fullName
    val sex: String? get() = nativeImpl.vizResult?.sex
    val nationality: String? get() = nativeImpl.vizResult?.nationality
    val address: String? get() = nativeImpl.vizResult?.address
    /**
     * Taken from the native VIZ result as is, with no conversion, unlike the dates below.
     */
    val documentType: DocumentType? get() = nativeImpl.vizResult?.documentType
    val documentNumber: String? get() = nativeImpl.vizResult?.documentNumber
    val issuingCountry: String? get() = nativeImpl.vizResult?.issuingCountry
    val issuingCountryIso: String? get() = nativeImpl.vizResult?.issuingCountryIso
    /**
     * Converted on every read. A day or month of 0 becomes null and the year is kept: day 0, month
     * 7, year 1990 gives DateResult(null, 7, 1990).
     */
    val dateOfBirth: DateResult? get() = nativeImpl.vizResult?.dateOfBirth?.toDateResult()
    val dateOfExpiry: DateResult? get() = nativeImpl.vizResult?.dateOfExpiry?.toDateResult()
    val dateOfIssue: DateResult? get() = nativeImpl.vizResult?.dateOfIssue?.toDateResult()

    /** Where the document was in the frame, when known. */
    val location: Quadrilateral? get() = nativeImpl.location

    /** The JPEG bytes of an image the settings asked to pass to the result, or null. */
    fun getImageBytes(type: IdImageType): ByteArray? = nativeImpl.nameImageMap[type]

    /**
     * The whole VIZ result, wrapped, rather than the single fields above; null when the native id
     * has none.
     */
    val vizResult: VizResult? get() = nativeImpl.vizResult?.let { VizResult.forNativeImpl(it) }
    /**
     * This and each zone result below are null when the native id holds nothing for that zone, and
     * wrapped through the type's forNativeImpl otherwise.
     */
    val aamvaBarcodeResult: AamvaBarcodeResult? get() = nativeImpl.aamvaBarcodeResult?.let { AamvaBarcodeResult.forNativeImpl(it) }
    val mrzResult: MrzResult? get() = nativeImpl.mrzResult?.let { MrzResult.forNativeImpl(it) }
    val apecBusinessTravelCardMrzResult: ApecBusinessTravelCardMrzResult?
        get() = nativeImpl.apecBusinessTravelCardMrzResult?.let { ApecBusinessTravelCardMrzResult.forNativeImpl(it) }
    val argentinaIdBarcodeResult: ArgentinaIdBarcodeResult?
        get() = nativeImpl.argentinaIdBarcodeResult?.let { ArgentinaIdBarcodeResult.forNativeImpl(it) }
    val chinaMainlandTravelPermitMrzResult: ChinaMainlandTravelPermitMrzResult?
        get() = nativeImpl.chinaMainlandTravelPermitMrzResult?.let { ChinaMainlandTravelPermitMrzResult.forNativeImpl(it) }
    val chinaOneWayPermitFrontMrzResult: ChinaOneWayPermitFrontMrzResult?
        get() = nativeImpl.chinaOneWayPermitFrontMrzResult?.let { ChinaOneWayPermitFrontMrzResult.forNativeImpl(it) }
    val chinaOneWayPermitBackMrzResult: ChinaOneWayPermitBackMrzResult?
        get() = nativeImpl.chinaOneWayPermitBackMrzResult?.let { ChinaOneWayPermitBackMrzResult.forNativeImpl(it) }
    val colombiaIdBarcodeResult: ColombiaIdBarcodeResult?
        get() = nativeImpl.colombiaIdBarcodeResult?.let { ColombiaIdBarcodeResult.forNativeImpl(it) }
    val colombiaDlBarcodeResult: ColombiaDlBarcodeResult?
        get() = nativeImpl.colombiaDlBarcodeResult?.let { ColombiaDlBarcodeResult.forNativeImpl(it) }
    val southAfricaIdBarcodeResult: SouthAfricaIdBarcodeResult?
        get() = nativeImpl.southAfricaIdBarcodeResult?.let { SouthAfricaIdBarcodeResult.forNativeImpl(it) }
    val southAfricaDlBarcodeResult: SouthAfricaDlBarcodeResult?
        get() = nativeImpl.southAfricaDlBarcodeResult?.let { SouthAfricaDlBarcodeResult.forNativeImpl(it) }
    val usUniformedServicesBarcodeResult: UsUniformedServicesBarcodeResult?
        get() = nativeImpl.usUniformedServicesBarcodeResult?.let { UsUniformedServicesBarcodeResult.forNativeImpl(it) }

    /**
     * The constructor is private and this factory internal, so code outside the module cannot
     * build a CapturedId.
     */
    companion object {
        internal fun forNativeImpl(nativeImpl: NativeCapturedId): CapturedId = CapturedId(nativeImpl)
    }
}

/*
 * Adapts BlinkID recognition calls and results to this SDK's own types. The recognize helpers turn
 * the runner's callback-style scanning into a returned BlinkIdResult through await: the listener's
 * success or error callback completes the action with Success or Failure. The converters copy a
 * recognizer result into a NativeVizResult, wrap it in a NativeCapturedId, and turn dates with
 * maybeToNativeDate. Combined results take each field from the front side and fall back to the
 * back side. The geometry helpers map corner points onto the SDK's Quadrilateral and Point.
 */
package com.belritra.datacapture.id.internal.module

import android.graphics.Bitmap
import com.microblink.directApi.RecognizerRunner
import com.microblink.entities.recognizers.Recognizer
import com.microblink.entities.recognizers.blinkid.generic.BlinkIdCombinedRecognizer
import com.microblink.entities.recognizers.blinkid.generic.BlinkIdRecognizer
import com.microblink.geometry.Point
import com.microblink.geometry.Quadrilateral
import com.microblink.hardware.orientation.Orientation
import com.microblink.image.Image
import com.microblink.recognition.RecognitionSuccessType
import com.microblink.results.date.DateResult
import com.microblink.view.recognition.ScanResultListener
import com.belritra.datacapture.core.common.geometry.Point as BelritraPoint
import com.belritra.datacapture.core.common.geometry.Quadrilateral as BelritraQuadrilateral
import com.belritra.datacapture.core.internal.module.common.date.NativeDate
import com.belritra.datacapture.core.internal.sdk.await
import com.belritra.datacapture.id.data.SupportedSides
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeVizResult
import java.lang.reflect.Method

// Looked up by reflection because the available method depends on the BlinkID version.
private val recognizeImageMethod: Method? = try {
    // The lookup runs once, when this file's top-level values are initialised; Boolean::class.java
    // is the primitive boolean type, so it matches a parameter declared as boolean.
    RecognizerRunner::class.java.getMethod(
        "recognizeImage",
        Image::class.java,
        Boolean::class.java,
        ScanResultListener::class.java
    )
} catch (e: NoSuchMethodException) {
    // A null here means this runner lacks the three-argument variant, and recognizeImage then
    // tries recognizeVideoImageMethod.
    null
}

/**
 * Second entry point, with no boolean flag, looked up the same way and null when absent.
 */
private val recognizeVideoImageMethod: Method? = try {
    RecognizerRunner::class.java.getMethod(
        "recognizeVideoImage",
        Image::class.java,
        ScanResultListener::class.java
    )
} catch (e: NoSuchMethodException) {
    null
}

/**
 * The three-argument recognizeBitmap call inside cannot match this two-parameter extension, so it
 * goes to the runner's own method rather than recursing.
 */
internal fun RecognizerRunner.recognizeBitmap(
    bitmap: Bitmap,
    orientation: Orientation
): BlinkIdResult = await { action ->
    recognizeBitmap(
        bitmap,
        orientation,
        object : ScanResultListener {
            // Completes the awaited call with the success type; the caller inspects the type to
            // decide what was recognised.
            override fun onScanningDone(type: RecognitionSuccessType) {
                action(BlinkIdResult.Success(type))
            }

            // Errors are delivered as a Failure value rather than thrown, so callers must check
            // the result kind.
            override fun onUnrecoverableError(error: Throwable) {
                action(BlinkIdResult.Failure(error))
            }
        }
    )
}

/**
 * Builds a single listener and then passes it to whichever reflected method exists, so both paths
 * report through the same Success or Failure values.
 */
internal fun RecognizerRunner.recognizeImage(
    image: Image
): BlinkIdResult = await { action ->
    val listener = object : ScanResultListener {
        override fun onScanningDone(type: RecognitionSuccessType) {
            action(BlinkIdResult.Success(type))
        }

        override fun onUnrecoverableError(error: Throwable) {
            action(BlinkIdResult.Failure(error))
        }
    }
    // The variant taking a boolean is preferred and is always given true; the video variant is
    // tried only when that lookup failed.
    if (recognizeImageMethod != null) {
        // The receiver runner is passed as the target object of the reflective invoke, followed by
        // the arguments in declared order.
        recognizeImageMethod.invoke(this, image, true, listener)
    } else if (recognizeVideoImageMethod != null) {
        recognizeVideoImageMethod.invoke(this, image, listener)
    }
}

/**
 * The captured id carries only the visual-zone result; no other section is filled here.
 */
internal fun BlinkIdRecognizer.Result.toNativeCapturedId(): NativeCapturedId {
    val vizResult: NativeVizResult = this.toNativeVizResult()
    return NativeCapturedId
        .create()
        .also { it.vizResult = vizResult }
}

internal fun BlinkIdRecognizer.Result.toNativeVizResult(): NativeVizResult {
    return NativeVizResult.create().also { nativeVizResult ->
        nativeVizResult.capturedSides = SupportedSides.FRONT_ONLY
        nativeVizResult.isBackSideCaptureSupported = false

        nativeVizResult.firstName = firstName
        nativeVizResult.lastName = lastName
        nativeVizResult.fullName = fullName
        nativeVizResult.sex = sex
        // Becomes null when the recognizer returned no date, instead of an empty date object.
        nativeVizResult.dateOfBirth = dateOfBirth.maybeToNativeDate()
        nativeVizResult.nationality = nationality
        nativeVizResult.address = address

        // Document type, country name and ISO code all come from classInfo, not from the text
        // fields.
        nativeVizResult.documentType = classInfo.type.toSdcDocumentType()
        nativeVizResult.issuingCountry = classInfo.countryName
        nativeVizResult.issuingCountryIso = classInfo.isoAlpha3CountryCode

        nativeVizResult.documentNumber = documentNumber
        nativeVizResult.dateOfExpiry = dateOfExpiry.maybeToNativeDate()
        nativeVizResult.dateOfIssue = dateOfIssue.maybeToNativeDate()

        nativeVizResult.additionalNameInformation = additionalNameInformation
        nativeVizResult.additionalAddressInformation = additionalAddressInformation
        nativeVizResult.placeOfBirth = placeOfBirth

        nativeVizResult.race = race
        nativeVizResult.religion = religion
        nativeVizResult.profession = profession
        nativeVizResult.maritalStatus = maritalStatus
        nativeVizResult.residentialStatus = residentialStatus
        nativeVizResult.employer = employer
        nativeVizResult.personalIdNumber = personalIdNumber
        nativeVizResult.documentAdditionalNumber = documentAdditionalNumber
        nativeVizResult.issuingAuthority = issuingAuthority

        // The region enum is stored as readable text rather than as the enum itself.
        nativeVizResult.issuingJurisdiction = classInfo.region.toHumanReadableString()
    }
}

/**
 * Same wrapping as the single-side version, but driven by the combined converter below.
 */
internal fun BlinkIdCombinedRecognizer.Result.toNativeCapturedId(): NativeCapturedId {
    val vizResult: NativeVizResult = this.toNativeVizResult()
    return NativeCapturedId
        .create()
        .also { it.vizResult = vizResult }
}

internal fun BlinkIdCombinedRecognizer.Result.toNativeVizResult(): NativeVizResult =
    NativeVizResult.create().also { nativeVizResult ->
        nativeVizResult.isBackSideCaptureSupported = isBackSideCaptureSupported()

        // Prefer the front-side value; fall back to the back side's value when it is empty.
        nativeVizResult.additionalNameInformation =
            frontVizResult.additionalNameInformation.ifEmpty { backVizResult.additionalNameInformation }

        nativeVizResult.firstName = frontVizResult.firstName.ifEmpty { backVizResult.firstName }
        nativeVizResult.lastName = frontVizResult.lastName.ifEmpty { backVizResult.lastName }
        nativeVizResult.fullName = frontVizResult.fullName.ifEmpty { backVizResult.fullName }
        nativeVizResult.sex = frontVizResult.sex.ifEmpty { backVizResult.sex }

        // Dates cannot use ifEmpty, so the fallback uses ?: on the converted value: a front result
        // with no date gives null, and the back date is used instead.
        nativeVizResult.dateOfBirth = frontVizResult.dateOfBirth.maybeToNativeDate()
            ?: backVizResult.dateOfBirth.maybeToNativeDate()

        nativeVizResult.nationality =
            frontVizResult.nationality.ifEmpty { backVizResult.nationality }
        nativeVizResult.address = frontVizResult.address.ifEmpty { backVizResult.address }

        // classInfo belongs to the combined result as a whole, so these three fields need no
        // front/back fallback.
        nativeVizResult.documentType = classInfo.type.toSdcDocumentType()
        nativeVizResult.issuingCountry = classInfo.countryName
        nativeVizResult.issuingCountryIso = classInfo.isoAlpha3CountryCode

        nativeVizResult.documentNumber =
            frontVizResult.documentNumber.ifEmpty { backVizResult.documentNumber }

        nativeVizResult.dateOfExpiry = frontVizResult.dateOfExpiry.maybeToNativeDate()
            ?: backVizResult.dateOfExpiry.maybeToNativeDate()

        nativeVizResult.dateOfIssue = frontVizResult.dateOfIssue.maybeToNativeDate()
            ?: backVizResult.dateOfIssue.maybeToNativeDate()

        nativeVizResult.additionalAddressInformation =
            frontVizResult.additionalAddressInformation.ifEmpty {
                backVizResult.additionalAddressInformation
            }

        nativeVizResult.placeOfBirth =
            frontVizResult.placeOfBirth.ifEmpty { backVizResult.placeOfBirth }

        nativeVizResult.race = frontVizResult.race.ifEmpty { backVizResult.race }
        nativeVizResult.religion = frontVizResult.religion.ifEmpty { backVizResult.religion }
        nativeVizResult.profession = frontVizResult.profession.ifEmpty { backVizResult.profession }
        nativeVizResult.maritalStatus =
            frontVizResult.maritalStatus.ifEmpty { backVizResult.maritalStatus }
        nativeVizResult.residentialStatus =
            frontVizResult.residentialStatus.ifEmpty { backVizResult.residentialStatus }
        nativeVizResult.employer = frontVizResult.employer.ifEmpty { backVizResult.employer }
        nativeVizResult.personalIdNumber =
            frontVizResult.personalIdNumber.ifEmpty { backVizResult.personalIdNumber }
        nativeVizResult.documentAdditionalNumber =
            frontVizResult.documentAdditionalNumber.ifEmpty { backVizResult.documentAdditionalNumber }
        nativeVizResult.issuingAuthority =
            frontVizResult.issuingAuthority.ifEmpty { backVizResult.issuingAuthority }

        // Like the single-side path, the jurisdiction is the text form of classInfo.region.
        nativeVizResult.issuingJurisdiction = classInfo.region.toHumanReadableString()
    }

/**
 * True in either of two cases: the result is StageValid after the first side finished, or the back
 * visual zone holds any data. For example, a back side with data but a state other than StageValid
 * still returns true.
 */
private fun BlinkIdCombinedRecognizer.Result.isBackSideCaptureSupported(): Boolean {
    val stateIsCorrect =
        resultState === Recognizer.Result.State.StageValid && this.isScanningFirstSideDone
    return stateIsCorrect || !backVizResult.isEmpty
}

/**
 * Returns null when the receiver is null or carries no date; otherwise copies day, month and year
 * in that order into NativeDate.create.
 */
internal fun DateResult?.maybeToNativeDate(): NativeDate? {
    this?.date?.let {
        return NativeDate.create(it.day, it.month, it.year)
    }
    return null
}

/**
 * Corners are passed clockwise from upper-left. This order must match the BelritraQuadrilateral
 * constructor, or the shape is mirrored or twisted.
 */
internal fun Quadrilateral.toQuadrilateral(): BelritraQuadrilateral =
    BelritraQuadrilateral(
        upperLeft.toPoint(),
        upperRight.toPoint(),
        lowerRight.toPoint(),
        lowerLeft.toPoint()
    )

/**
 * Copies x and y unchanged, so both point types use the same coordinate space.
 */
internal fun Point.toPoint(): BelritraPoint =
    BelritraPoint(x, y)

/*
 * Converts native ID-capture results and backend errors into their public SDK types. Captured,
 * localized-only and rejected IDs are each wrapped through the forNativeImpl factory of their
 * public class. A native backend error becomes an IdCaptureException that is returned as a
 * Throwable. The ProxyConverterFactory annotation includes CoreNativeTypeFactory, so core type
 * converters are grouped with these.
 */
package com.belritra.datacapture.id.internal.sdk

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.id.capture.IdCaptureException
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.LocalizedOnlyId
import com.belritra.datacapture.id.data.RejectedId
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackendError
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackendErrorType
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId
import com.belritra.datacapture.id.internal.module.data.NativeRejectedId
import com.belritra.datacapture.tools.internal.sdk.ProxyConverter
import com.belritra.datacapture.tools.internal.sdk.ProxyConverterFactory

@ProxyConverterFactory(
    includes = [CoreNativeTypeFactory::class]
)
object IdNativeTypeFactory {

    @ProxyConverter
    fun convert(source: NativeCapturedId): CapturedId = CapturedId.forNativeImpl(source)

    @ProxyConverter
    fun convert(source: NativeLocalizedOnlyId): LocalizedOnlyId = LocalizedOnlyId.forNativeImpl(source)

    @ProxyConverter
    fun convert(source: NativeRejectedId): RejectedId = RejectedId.forNativeImpl(source)

    /**
     * Each native error type maps to the IdCaptureException kind of the same name, and the native
     * message is carried over unchanged. A null type is treated as impossible: it raises
     * AssertionError instead of building an exception without a kind.
     */
    @ProxyConverter
    fun convert(source: NativeIdCaptureBackendError): Throwable =
        IdCaptureException(
            kind = when (source.type) {
                NativeIdCaptureBackendErrorType.UNDEFINED -> IdCaptureException.Kind.UNDEFINED
                NativeIdCaptureBackendErrorType.INITIALIZATION_ERROR -> IdCaptureException.Kind.INITIALIZATION_ERROR
                NativeIdCaptureBackendErrorType.PARSING_ERROR -> IdCaptureException.Kind.PARSING_ERROR
                null -> throw AssertionError("source.type == null")
            },
            message = source.message
        )
}

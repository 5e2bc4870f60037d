/*
 * Creates the Google OCR backend at runtime from its fully qualified class name through its public
 * no-argument constructor, so no compile-time reference to that class is needed.
 */
@file:JvmName("GoogleOcrBackendKt")

package com.belritra.datacapture.text.internal.sdk.ocr.google

import com.belritra.datacapture.core.internal.sdk.ocr.NativeExternalOcrBackend

import java.lang.reflect.InvocationTargetException

const val GOOGLE_OCR_BACKEND_CLASS =
    "com.belritra.datacapture.text.internal.sdk.ocr.google.GoogleOcrBackend"

// Instantiated by reflection; yields null when the constructor throws.
fun googleOcrBackendOrNull(): NativeExternalOcrBackend? =
    try {
        val clazz = Class.forName(GOOGLE_OCR_BACKEND_CLASS)
        val instance = clazz.getConstructor().newInstance()
        // The cast throws ClassCastException if the loaded class does not implement
        // NativeExternalOcrBackend.
        instance as NativeExternalOcrBackend
    } catch (_: InvocationTargetException) {
        null
    }

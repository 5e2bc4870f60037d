package com.belritra.datacapture.core.capture.serialization

/** Builds the objects that a mode deserializer asks for, and keeps them until [clear]. */
interface DataCaptureDeserializerHelper {
    fun clear()
}

package com.belritra.datacapture.core.data

import android.graphics.Bitmap
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer

class ImageBuffer internal constructor(private val impl: NativeImageBuffer) {

    val width: Int get() = impl.width

    val height: Int get() = impl.height

    /** The frame as an ARGB_8888 bitmap; null for an empty frame. */
    fun toBitmap(): Bitmap? =
        if (width <= 0 || height <= 0) null
        else Bitmap.createBitmap(impl.pixels, width, height, Bitmap.Config.ARGB_8888)
}

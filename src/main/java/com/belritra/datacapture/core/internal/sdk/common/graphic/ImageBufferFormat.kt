package com.belritra.datacapture.core.internal.sdk.common.graphic

import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer

enum class ImageBufferFormat { ARGB, YUV }

/** The engine's image buffers hold ARGB pixels. */
@Suppress("UnusedReceiverParameter")
fun NativeImageBuffer.getFormat(): ImageBufferFormat = ImageBufferFormat.ARGB

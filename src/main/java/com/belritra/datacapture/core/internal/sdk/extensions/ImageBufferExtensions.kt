package com.belritra.datacapture.core.internal.sdk.extensions

import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer

/** Size of the NV21 bytes of this buffer: a Y plane, then a VU plane at half resolution. */
fun NativeImageBuffer.getNv21BytesSize(): Int = width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)

/** The buffer's pixels as NV21 (BT.601): a Y plane, then interleaved V and U of each 2x2 block. */
fun NativeImageBuffer.toNv21Bytes(): ByteArray {
    val out = ByteArray(getNv21BytesSize())
    var uv = width * height
    for (y in 0 until height) {
        for (x in 0 until width) {
            val p = pixels[y * width + x]
            val r = p shr 16 and 0xff
            val g = p shr 8 and 0xff
            val b = p and 0xff
            out[y * width + x] = ((66 * r + 129 * g + 25 * b + 128 shr 8) + 16).toByte()
            if (y % 2 == 0 && x % 2 == 0) {
                out[uv++] = ((112 * r - 94 * g - 18 * b + 128 shr 8) + 128).toByte()
                out[uv++] = ((-38 * r - 74 * g + 112 * b + 128 shr 8) + 128).toByte()
            }
        }
    }
    return out
}

package com.belritra.datacapture.core.data

/** One frame of a frame source. */
interface FrameData {
    val imageBuffer: ImageBuffer
}

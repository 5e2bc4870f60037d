package com.belritra.datacapture.text.data

import com.belritra.datacapture.core.common.geometry.Quadrilateral

/** A text read in a frame, with its place in the frame in pixels. */
data class CapturedText(val value: String, val location: Quadrilateral)

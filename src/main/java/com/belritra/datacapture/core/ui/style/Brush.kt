package com.belritra.datacapture.core.ui.style

/** How a shape is painted: fill colour, stroke colour and stroke width in dip. */
data class Brush(val fillColor: Int, val strokeColor: Int, val strokeWidth: Float) {
    companion object
}

/*
 * An axis-aligned rectangle given by its origin and size.
 */
package com.belritra.datacapture.core.common.geometry

data class Size2(val width: Float, val height: Float)

data class Rect(val origin: Point, val size: Size2)

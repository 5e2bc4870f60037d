/*
 * A degenerate quadrilateral with all four corners at the origin.
 */
package com.belritra.datacapture.core.internal.sdk.common.geometry

import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.common.geometry.Quadrilateral

val QUADRILATERAL_ZERO = Point(0f, 0f).let { Quadrilateral(it, it, it, it) }

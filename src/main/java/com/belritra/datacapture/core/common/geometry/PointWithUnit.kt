/*
 * A point whose coordinates each carry their unit.
 */
package com.belritra.datacapture.core.common.geometry

data class PointWithUnit(val x: FloatWithUnit, val y: FloatWithUnit)

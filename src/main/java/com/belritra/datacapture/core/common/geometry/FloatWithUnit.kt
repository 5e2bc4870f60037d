/*
 * Value-with-unit geometry types, where DIP is the only unit.
 */
package com.belritra.datacapture.core.common.geometry

data class FloatWithUnit(val value: Float, val unit: MeasureUnit)

enum class MeasureUnit { DIP }

data class MarginsWithUnit(
    val left: FloatWithUnit,
    val top: FloatWithUnit,
    val right: FloatWithUnit,
    val bottom: FloatWithUnit
)

/*
 * Adds toJson extension functions to IdLayoutStyle and IdLayoutLineStyle; each passes its receiver
 * to the native enum serializer and returns the resulting string.
 */
package com.belritra.datacapture.id.ui.serialization

import com.belritra.datacapture.id.internal.module.serialization.NativeIdEnumSerializer
import com.belritra.datacapture.id.ui.IdLayoutLineStyle
import com.belritra.datacapture.id.ui.IdLayoutStyle

fun IdLayoutStyle.toJson(): String = NativeIdEnumSerializer.idLayoutStyleToString(this)

fun IdLayoutLineStyle.toJson(): String = NativeIdEnumSerializer.idLayoutLineStyleToString(this)

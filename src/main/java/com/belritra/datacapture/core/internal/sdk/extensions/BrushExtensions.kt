/*
 * Lets callers write Brush.of(native) in place of calling the factory's converter.
 */
package com.belritra.datacapture.core.internal.sdk.extensions

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush
import com.belritra.datacapture.core.ui.style.Brush

fun Brush.Companion.of(native: NativeBrush): Brush = CoreNativeTypeFactory.convert(native)

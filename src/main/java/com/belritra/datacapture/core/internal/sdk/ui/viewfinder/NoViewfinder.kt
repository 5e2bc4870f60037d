/*
 * A singleton viewfinder backed by an anonymous native viewfinder with no overrides.
 */
package com.belritra.datacapture.core.internal.sdk.ui.viewfinder

import com.belritra.datacapture.core.ui.viewfinder.Viewfinder

/** No viewfinder is shown. */
object NoViewfinder : Viewfinder {
    private val impl = object : NativeViewfinder() {}

    override fun _viewfinderImpl(): NativeViewfinder = impl
}

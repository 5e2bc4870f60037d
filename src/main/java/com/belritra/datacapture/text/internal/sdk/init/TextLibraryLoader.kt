package com.belritra.datacapture.text.internal.sdk.init

import android.content.Context
import com.belritra.datacapture.text.internal.engine.TextEngine

/** Loads the text engine when the app starts; the module's native calls need it. */
object TextLibraryLoader {
    @Suppress("UNUSED_PARAMETER")
    fun ensureInitialized(context: Context) {
        TextEngine.load()
    }
}

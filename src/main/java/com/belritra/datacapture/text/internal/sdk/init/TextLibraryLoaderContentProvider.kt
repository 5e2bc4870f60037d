/*
 * Triggers TextLibraryLoader initialization from onCreate when a context is present, always
 * reporting successful creation.
 */
package com.belritra.datacapture.text.internal.sdk.init

import com.belritra.datacapture.core.internal.sdk.init.EmptyContentProvider

class TextLibraryLoaderContentProvider : EmptyContentProvider() {

    override fun onCreate(): Boolean {
        context?.let { TextLibraryLoader.ensureInitialized(it) }

        return true
    }
}

/*
 * Function object that maps one recognized character to its text, with a single shared instance
 * reused by callers.
 */
package com.belritra.datacapture.text.internal.sdk.ocr.microblink

import com.microblink.results.ocr.CharWithVariants

internal class CharTextMapper : (CharWithVariants) -> String {

    override fun invoke(charWithVariants: CharWithVariants) = charWithVariants.text

    companion object {
        val instance = CharTextMapper()
    }
}

/*
 * Function object mapping an ML Kit Text.Element to its recognized text.
 */
package com.belritra.datacapture.text.internal.sdk.ocr.google

import com.google.mlkit.vision.text.Text

internal object ElementTextSelector : (Text.Element) -> String? {
    override fun invoke(element: Text.Element) = element.text
}

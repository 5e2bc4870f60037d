/*
 * Whether a document was captured on its front alone or on both sides.
 */
package com.belritra.datacapture.id.data

enum class SupportedSides { FRONT_ONLY, FRONT_AND_BACK }

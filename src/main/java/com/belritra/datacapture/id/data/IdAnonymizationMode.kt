package com.belritra.datacapture.id.data

/** Which parts of a captured id are blanked out: none, the text fields, the images, or both. */
enum class IdAnonymizationMode { NONE, FIELDS_ONLY, IMAGES_ONLY, FIELDS_AND_IMAGES }

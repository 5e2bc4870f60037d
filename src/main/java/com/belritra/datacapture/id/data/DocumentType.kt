package com.belritra.datacapture.id.data

/** The kind of document a VIZ result was read from; NONE when the recogniser could not tell. */
enum class DocumentType { NONE, ID_CARD, DRIVER_LICENSE, PASSPORT }

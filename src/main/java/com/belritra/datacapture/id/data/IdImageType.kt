package com.belritra.datacapture.id.data

/** An image of a captured id: the holder's face, the front side, the back side. */
enum class IdImageType { FACE, ID_FRONT, ID_BACK }

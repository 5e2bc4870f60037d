package com.belritra.datacapture.core.common

/** The direction in which text is read. */
enum class Direction { LEFT_TO_RIGHT, RIGHT_TO_LEFT, TOP_TO_BOTTOM, BOTTOM_TO_TOP, VERTICAL, HORIZONTAL, NONE }

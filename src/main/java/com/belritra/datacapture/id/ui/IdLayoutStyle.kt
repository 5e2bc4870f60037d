/*
 * Shape style for drawing the id layout: rounded or square.
 */
package com.belritra.datacapture.id.ui

enum class IdLayoutStyle { ROUNDED, SQUARE }

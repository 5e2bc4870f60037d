/*
 * Line style for drawing the id layout: light or bold.
 */
package com.belritra.datacapture.id.ui

enum class IdLayoutLineStyle { LIGHT, BOLD }

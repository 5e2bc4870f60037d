/*
 * The barcode symbologies that capture settings can enable.
 */
package com.belritra.datacapture.barcode.data

enum class Symbology { EAN13_UPCA, EAN8, UPCE }

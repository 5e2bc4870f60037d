/*
 * Converts capture-library values into Microblink OCR types: font names into OcrFont constants,
 * reading directions into device Orientation values, and rectangles into a Microblink Rectangle.
 * Each mapping is a standalone extension function with no shared state, so they can be called in
 * any order. A font name with no match maps to OCR_FONT_UNKNOWN instead of failing.
 */
@file:JvmName("MicroblinkMappersKt")

package com.belritra.datacapture.text.internal.sdk.ocr.microblink

import com.microblink.geometry.Rectangle
import com.microblink.hardware.orientation.Orientation
import com.microblink.results.ocr.OcrFont
import com.belritra.datacapture.core.common.Direction
import com.belritra.datacapture.core.common.geometry.Rect

import java.util.Locale

/**
 * Lowercasing with Locale.ENGLISH makes matching ignore case and keeps locale-specific rules, such
 * as the Turkish dotted i, from changing names; for example "Arial" becomes "arial" and maps to
 * OCR_FONT_ARIAL. Names must be written without spaces, hyphens or underscores: "Times New Roman"
 * lowercases to "times new roman", matches no branch and falls to OCR_FONT_UNKNOWN.
 */
fun String.toMicroblinkOcrFont(): OcrFont =
    when (lowercase(Locale.ENGLISH)) {
    "micr" -> OcrFont.OCR_FONT_MICR
    "ocra" -> OcrFont.OCR_FONT_OCRA
    "ocrb" -> OcrFont.OCR_FONT_OCRB
    "din" -> OcrFont.OCR_FONT_DIN
    "meta" -> OcrFont.OCR_FONT_META
    "frutiger" -> OcrFont.OCR_FONT_FRUTIGER
    "officina" -> OcrFont.OCR_FONT_OFFICINA
    "hypermarket" -> OcrFont.OCR_FONT_HYPERMARKET
    "chainprinter" -> OcrFont.OCR_FONT_CHAINPRINTER
    "ticketdecaisse" -> OcrFont.OCR_FONT_TICKET_DE_CAISSE
    "f25bankprinterbold" -> OcrFont.OCR_FONT_F25_BANK_PRINTER_BOLD
    "printf" -> OcrFont.OCR_FONT_PRINTF
    "ukdllight" -> OcrFont.OCR_FONT_UKDL_LIGHT
    "unknownmath" -> OcrFont.OCR_FONT_UNKNOWN_MATH
    "svbasicmanual" -> OcrFont.OCR_FONT_SV_BASIC_MANUAL
    "akzidenzgrotesk" -> OcrFont.OCR_FONT_AKZIDENZ_GROTESK
    "arial" -> OcrFont.OCR_FONT_ARIAL
    "arialblack" -> OcrFont.OCR_FONT_ARIAL_BLACK
    "arnhem" -> OcrFont.OCR_FONT_ARNHEM
    "avantgarde" -> OcrFont.OCR_FONT_AVANT_GARDE
    "bembo" -> OcrFont.OCR_FONT_BEMBO
    "bodoni" -> OcrFont.OCR_FONT_BODONI
    "calibri" -> OcrFont.OCR_FONT_CALIBRI
    "calibribold" -> OcrFont.OCR_FONT_CALIBRI_BOLD
    "comicsans" -> OcrFont.OCR_FONT_COMIC_SANS
    "concertoroundedsg" -> OcrFont.OCR_FONT_CONCERTO_ROUNDED_SG
    "couriermediumbold" -> OcrFont.OCR_FONT_COURIER_MEDIUM_BOLD
    "courier" -> OcrFont.OCR_FONT_COURIER
    "courierbold" -> OcrFont.OCR_FONT_COURIER_BOLD
    "couriernewbold" -> OcrFont.OCR_FONT_COURIER_NEW_BOLD
    "couriercondensed" -> OcrFont.OCR_FONT_COURIER_CONDENSED
    "couriernewce" -> OcrFont.OCR_FONT_COURIER_NEW_CE
    "dejavusansmono" -> OcrFont.OCR_FONT_DEJAVU_SANS_MONO
    "europagroteskno2sbbold" -> OcrFont.OCR_FONT_EUROPA_GROTESK_NO_2_SB_BOLD
    "europagrosblight" -> OcrFont.OCR_FONT_EUROPA_GRO_SB_LIGHT
    "europagrosb" -> OcrFont.OCR_FONT_EUROPA_GRO_SB
    "eurostile" -> OcrFont.OCR_FONT_EUROSTILE
    "franklingothic" -> OcrFont.OCR_FONT_FRANKLIN_GOTHIC
    "futurabold" -> OcrFont.OCR_FONT_FUTURA_BOLD
    "futura" -> OcrFont.OCR_FONT_FUTURA
    "garamond" -> OcrFont.OCR_FONT_GARAMOND
    "georgia" -> OcrFont.OCR_FONT_GEORGIA
    "gillsans" -> OcrFont.OCR_FONT_GILL_SANS
    "helveticabold" -> OcrFont.OCR_FONT_HELVETICA_BOLD
    "helvetica" -> OcrFont.OCR_FONT_HELVETICA
    "helveticacondensedlight" -> OcrFont.OCR_FONT_HELVETICA_CONDENSED_LIGHT
    "interstate" -> OcrFont.OCR_FONT_INTERSTATE
    "latinmodern" -> OcrFont.OCR_FONT_LATIN_MODERN
    "latinmodernitalic" -> OcrFont.OCR_FONT_LATIN_MODERN_ITALIC
    "lettergothic" -> OcrFont.OCR_FONT_LETTER_GOTHIC
    "lucida" -> OcrFont.OCR_FONT_LUCIDA
    "lucidasans" -> OcrFont.OCR_FONT_LUCIDA_SANS
    "matrix" -> OcrFont.OCR_FONT_MATRIX
    "minion" -> OcrFont.OCR_FONT_MINION
    "optima" -> OcrFont.OCR_FONT_OPTIMA
    "rockwell" -> OcrFont.OCR_FONT_ROCKWELL
    "rotisserif" -> OcrFont.OCR_FONT_ROTIS_SERIF
    "rotissansserif" -> OcrFont.OCR_FONT_ROTIS_SANS_SERIF
    "sabon" -> OcrFont.OCR_FONT_SABON
    "stone" -> OcrFont.OCR_FONT_STONE
    "tahoma" -> OcrFont.OCR_FONT_TAHOMA
    "texgyretermesitalic" -> OcrFont.OCR_FONT_TEX_GYRE_TERMES_ITALIC
    "texgyretermes" -> OcrFont.OCR_FONT_TEX_GYRE_TERMES
    "thesansmonocondensedblack" -> OcrFont.OCR_FONT_THE_SANS_MONO_CONDENSED_BLACK
    "thesis" -> OcrFont.OCR_FONT_THESIS
    "timesnewroman" -> OcrFont.OCR_FONT_TIMES_NEW_ROMAN
    "trinite" -> OcrFont.OCR_FONT_TRINITE
    "trajan" -> OcrFont.OCR_FONT_TRAJAN
    "univers" -> OcrFont.OCR_FONT_UNIVERS
    "verdana" -> OcrFont.OCR_FONT_VERDANA
    "voltaire" -> OcrFont.OCR_FONT_VOLTAIRE
    "walbaum" -> OcrFont.OCR_FONT_WALBAUM
    else -> OcrFont.OCR_FONT_UNKNOWN
}

/**
 * The when has no else branch, so it must name every Direction constant, and adding a constant
 * breaks compilation until it is mapped here.
 */
fun Direction.toMicroblinkOrientation(): Orientation =
    when (this) {
        Direction.LEFT_TO_RIGHT -> Orientation.ORIENTATION_LANDSCAPE_RIGHT
        Direction.RIGHT_TO_LEFT -> Orientation.ORIENTATION_LANDSCAPE_LEFT
        // Opposite directions take opposite orientations: left-to-right and right-to-left pair
        // with landscape right and left, top-to-bottom and bottom-to-top with portrait upside and
        // portrait.
        Direction.TOP_TO_BOTTOM -> Orientation.ORIENTATION_PORTRAIT_UPSIDE
        Direction.BOTTOM_TO_TOP -> Orientation.ORIENTATION_PORTRAIT
        // VERTICAL gives no sense of travel and shares PORTRAIT with BOTTOM_TO_TOP.
        Direction.VERTICAL -> Orientation.ORIENTATION_PORTRAIT
        // HORIZONTAL and NONE share LANDSCAPE_RIGHT with LEFT_TO_RIGHT.
        Direction.HORIZONTAL,
        Direction.NONE -> Orientation.ORIENTATION_LANDSCAPE_RIGHT
    }

/**
 * Passes origin x, origin y, width and height in that order, with no conversion to corner
 * coordinates; a rect at (10, 20) sized 100 by 50 becomes Rectangle(10, 20, 100, 50).
 */
fun Rect.toMicroblinkRectangle() = Rectangle(origin.x, origin.y, size.width, size.height)

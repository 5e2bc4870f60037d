package com.belritra.datacapture.id.internal.module

import com.belritra.datacapture.core.internal.module.common.date.NativeDate
import com.belritra.datacapture.id.data.DateResult
import com.belritra.datacapture.id.data.DocumentType
import com.microblink.entities.recognizers.blinkid.generic.classinfo.Region
import com.microblink.entities.recognizers.blinkid.generic.classinfo.Type

/** An unknown day or month (0) stays null. */
internal fun NativeDate.toDateResult(): DateResult =
    DateResult(day.takeIf { it > 0 }, month.takeIf { it > 0 }, year)

/** The document type of the same name, NONE for one this SDK does not name. */
internal fun Type.toSdcDocumentType(): DocumentType =
    DocumentType.values().firstOrNull { it.name == name } ?: DocumentType.NONE

/** E.g. NEW_SOUTH_WALES gives "New South Wales"; NONE gives "". */
internal fun Region.toHumanReadableString(): String =
    if (this == Region.NONE) "" else name.split('_').joinToString(" ") { it.lowercase().replaceFirstChar(Char::uppercase) }

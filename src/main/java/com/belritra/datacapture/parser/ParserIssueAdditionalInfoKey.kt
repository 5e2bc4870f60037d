package com.belritra.datacapture.parser

/** Keys of [ParserException.additionalInfo]. */
enum class ParserIssueAdditionalInfoKey {
    /** Index in the data where the fault starts. */
    POSITION,
    /** Name of the field the fault is in. */
    FIELD
}

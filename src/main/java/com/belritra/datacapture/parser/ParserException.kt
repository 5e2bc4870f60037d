/*
 * Carries a parser error code and extra details alongside the message.
 */
package com.belritra.datacapture.parser

class ParserException(val code: Int, message: String, val additionalInfo: Map<ParserIssueAdditionalInfoKey, String>) :
    RuntimeException(message)

package com.belritra.datacapture.parser

import com.belritra.datacapture.parser.internal.module.NativeParserIssue

/** A problem the parser found in a field that it still parsed. */
class ParserIssue(impl: NativeParserIssue) {
    val code: Int = impl.code
    val message: String = impl.message
}

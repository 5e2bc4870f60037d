package com.belritra.datacapture.id.capture

/** An error of the id backend, as the listeners' onErrorEncountered gets it. */
class IdCaptureException(val kind: Kind, message: String?) : Exception(message) {

    enum class Kind { UNDEFINED, INITIALIZATION_ERROR, PARSING_ERROR }
}

package com.belritra.datacapture.id.verification.aamvavizbarcode

/** SKIPPED when the barcode or the VIZ lacks the value. */
enum class ComparisonCheckResult { PASSED, FAILED, SKIPPED }

// Stands in for the capture engine's feedback callback, under the second package the SDK layer names it by.
package com.belritra.datacapture.core.internal.sdk.common.feedback

typealias NativeFeedback = com.belritra.datacapture.core.internal.sdk.capture.NativeFeedback

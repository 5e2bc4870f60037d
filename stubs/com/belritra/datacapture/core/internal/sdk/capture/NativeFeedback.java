// Stands in for the capture engine's feedback callback: the engine calls emit() on a success.
package com.belritra.datacapture.core.internal.sdk.capture;

public abstract class NativeFeedback {
    public abstract void emit();
}

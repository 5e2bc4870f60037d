// Stands in for the Microblink SDK class RecognizerBundle.
package com.microblink.entities.recognizers;

public final class RecognizerBundle {
    private final Recognizer[] recognizers;

    public RecognizerBundle(Recognizer... recognizers) {
        this.recognizers = recognizers;
    }

    public Recognizer[] getRecognizers() {
        return recognizers;
    }
}

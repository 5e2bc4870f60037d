// Stands in for the Microblink SDK interface DirectApiErrorListener.
package com.microblink.directApi;

public interface DirectApiErrorListener {
    void onRecognizerError(Throwable error);
}

// Stands in for the Microblink SDK class InvalidLicenceKeyException.
package com.microblink.licence.exception;

public class InvalidLicenceKeyException extends RuntimeException {
    public InvalidLicenceKeyException(String message) {
        super(message);
    }
}

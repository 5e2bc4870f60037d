// Stands in for the Microblink SDK enum AnonymizationMode.
package com.microblink.entities.recognizers.blinkid.generic;

public enum AnonymizationMode { None, ResultFieldsOnly, ImageOnly, FullResult }

// Stands in for the Microblink SDK enum Type (document class).
package com.microblink.entities.recognizers.blinkid.generic.classinfo;

public enum Type { NONE }

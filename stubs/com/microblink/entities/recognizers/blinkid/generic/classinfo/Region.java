// Stands in for the Microblink SDK enum Region (document class).
package com.microblink.entities.recognizers.blinkid.generic.classinfo;

public enum Region { NONE }

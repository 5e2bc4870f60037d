// Stands in for the Microblink SDK's common supertype of the OCR engine options.
package com.microblink.entities.ocrengine;

public abstract class AbstractOCREngineOptions {
}

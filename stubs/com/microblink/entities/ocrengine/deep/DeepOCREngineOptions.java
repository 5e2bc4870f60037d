// Stands in for the Microblink SDK class DeepOCREngineOptions.
package com.microblink.entities.ocrengine.deep;

import com.microblink.entities.ocrengine.AbstractOCREngineOptions;

public final class DeepOCREngineOptions extends AbstractOCREngineOptions {
}

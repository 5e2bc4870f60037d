// Stands in for the Microblink SDK class BlinkOCREngineOptions.
package com.microblink.entities.ocrengine.legacy;

import com.microblink.entities.ocrengine.AbstractOCREngineOptions;
import com.microblink.results.ocr.OcrFont;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Settings here are only stored; unlike the SDK, where colour dropout and the whitelist shape OCR,
 * nothing reads them.
 */
public final class BlinkOCREngineOptions extends AbstractOCREngineOptions {
    private boolean colorDropoutEnabled = true;
    private final Map<OcrFont, Set<Character>> whitelist = new EnumMap<>(OcrFont.class);

    public void setColorDropoutEnabled(boolean enabled) {
        colorDropoutEnabled = enabled;
    }

    public void addCharToWhitelist(char c, OcrFont font) {
        whitelist.computeIfAbsent(font, f -> new LinkedHashSet<>()).add(c);
    }
}

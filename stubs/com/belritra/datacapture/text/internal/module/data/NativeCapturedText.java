// Stands in for the text engine's record of a captured text.
package com.belritra.datacapture.text.internal.module.data;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;

public final class NativeCapturedText {

    private final String value;
    private final Quadrilateral location;

    public NativeCapturedText(String value, Quadrilateral location) {
        this.value = value;
        this.location = location;
    }

    public String getValue() {
        return value;
    }

    public Quadrilateral getLocation() {
        return location;
    }
}

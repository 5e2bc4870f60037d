// Stands in for the capture engine's record of a document located in the frame but not read.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;

public final class NativeLocalizedOnlyId {

    public final NativeLocalizedIdType type;
    public Quadrilateral location;

    private NativeLocalizedOnlyId(NativeLocalizedIdType type) {
        this.type = type;
    }

    public static NativeLocalizedOnlyId create(NativeLocalizedIdType type) {
        return new NativeLocalizedOnlyId(type);
    }
}

// Stands in for the capture engine's record of a document the engine found but refused.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;

public final class NativeRejectedId {

    public Quadrilateral location;
}

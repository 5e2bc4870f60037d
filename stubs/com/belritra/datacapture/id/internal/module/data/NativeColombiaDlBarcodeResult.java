// Stands in for the capture engine's record of the barcode of a Colombian driver's licence.
package com.belritra.datacapture.id.internal.module.data;

import java.util.ArrayList;
import java.util.List;

public final class NativeColombiaDlBarcodeResult {

    public List<String> categories = new ArrayList<>();
    public String identificationType;
}

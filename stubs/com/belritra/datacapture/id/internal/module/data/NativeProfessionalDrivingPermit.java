// Stands in for the capture engine's record of a professional driving permit on a South African driver's licence.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.internal.module.common.date.NativeDate;

import java.util.ArrayList;
import java.util.List;

public final class NativeProfessionalDrivingPermit {

    public NativeDate dateOfExpiry;
    public List<String> codes = new ArrayList<>();
}

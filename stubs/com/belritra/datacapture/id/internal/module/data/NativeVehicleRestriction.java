// Stands in for the capture engine's record of a vehicle restriction on a South African driver's licence.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.internal.module.common.date.NativeDate;

public final class NativeVehicleRestriction {

    public String vehicleCode, vehicleRestriction;
    public NativeDate dateOfIssue;
}

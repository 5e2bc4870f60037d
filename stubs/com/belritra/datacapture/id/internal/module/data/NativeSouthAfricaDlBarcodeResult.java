// Stands in for the capture engine's record of the barcode of a South African driver's licence.
package com.belritra.datacapture.id.internal.module.data;

import java.util.ArrayList;
import java.util.List;

public final class NativeSouthAfricaDlBarcodeResult {

    public int version, documentCopy;
    public String licenseCountryOfIssue, personalIdNumber, personalIdNumberType;
    public NativeProfessionalDrivingPermit professionalDrivingPermit;
    public List<NativeVehicleRestriction> vehicleRestrictions = new ArrayList<>();
    public List<Integer> driverRestrictionCodes = new ArrayList<>();
}

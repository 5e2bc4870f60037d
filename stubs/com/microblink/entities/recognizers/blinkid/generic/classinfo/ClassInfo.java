// Stands in for the Microblink SDK class ClassInfo.
package com.microblink.entities.recognizers.blinkid.generic.classinfo;

public final class ClassInfo {
    public Type type = Type.NONE;
    public Region region = Region.NONE;
    public String countryName = "", isoAlpha3CountryCode = "";
}

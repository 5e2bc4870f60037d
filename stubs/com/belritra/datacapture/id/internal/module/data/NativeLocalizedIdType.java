// Stands in for the capture engine's kinds of located document zone.
package com.belritra.datacapture.id.internal.module.data;

public enum NativeLocalizedIdType { VIZ }

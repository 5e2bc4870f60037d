// Stands in for the capture engine's date: a day, month and year, where 0 marks an unknown day or month.
package com.belritra.datacapture.core.internal.module.common.date;

public final class NativeDate {

    public final int day;
    public final int month;
    public final int year;

    private NativeDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public static NativeDate create(int day, int month, int year) {
        return new NativeDate(day, month, year);
    }

    public boolean sameAs(NativeDate other) {
        return other != null && day == other.day && month == other.month && year == other.year;
    }
}

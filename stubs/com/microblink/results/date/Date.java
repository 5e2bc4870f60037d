// Stands in for the Microblink SDK class Date.
package com.microblink.results.date;

public final class Date {
    public final int day, month, year;

    public Date(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }
}

// Stands in for the Microblink SDK class DateResult.
package com.microblink.results.date;

// date is null when no date was read.
public final class DateResult {
    public final Date date;

    public DateResult(Date date) {
        this.date = date;
    }
}

// Stands in for the Microblink SDK class LoggingSettings.
package com.microblink.util;

public final class LoggingSettings {
    private static boolean microblinkLoggingEnabled = true;

    private LoggingSettings() {}

    public static void disableMicroblinkLogging() {
        microblinkLoggingEnabled = false;
    }
}

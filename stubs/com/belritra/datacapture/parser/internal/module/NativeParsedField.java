// Stands in for the parsing engine's parsed field: its name, its value as JSON and its warnings.
package com.belritra.datacapture.parser.internal.module;

import java.util.ArrayList;

public final class NativeParsedField {

    private final String name;
    private final String jsonData;
    private final ArrayList<NativeParserIssue> warnings;

    public NativeParsedField(String name, String jsonData, ArrayList<NativeParserIssue> warnings) {
        this.name = name;
        this.jsonData = jsonData;
        this.warnings = warnings;
    }

    public String getName() {
        return name;
    }

    public String getJsonData() {
        return jsonData;
    }

    public ArrayList<NativeParserIssue> getWarnings() {
        return warnings;
    }
}

// Stands in for the parsing engine's result: the fields in the order of the data.
package com.belritra.datacapture.parser.internal.module;

import java.util.ArrayList;

public final class NativeParsedData {

    private final ArrayList<NativeParsedField> fields;

    public NativeParsedData(ArrayList<NativeParsedField> fields) {
        this.fields = fields;
    }

    public ArrayList<NativeParsedField> getFields() {
        return fields;
    }
}

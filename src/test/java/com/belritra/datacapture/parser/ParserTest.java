/*
 * Checks a GS1 AI parser, made through Parser.forFormat or Parser.fromJson, against bracketed
 * element strings and raw bytes. A successful parse is checked for field order, parsed values by
 * AI name and which fields carry issues. A failure is caught as a ParserException and checked for
 * its code and its POSITION and FIELD info. Options decide whether a wrong check digit is a
 * warning or an error, and formats other than GS1_AI are refused.
 */
package com.belritra.datacapture.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.belritra.datacapture.core.capture.DataCaptureContext;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ParserTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh context and parser, and
     * the strict mode set in one test never reaches another.
     */
    private final DataCaptureContext context = DataCaptureContext.forLicenseKey("");
    private final Parser parser = Parser.forFormat(context, ParserDataFormat.GS1_AI);

    /**
     * Keeps list order, so comparing against a list also checks the order of the fields.
     */
    private static List<String> names(List<ParsedField> fields) {
        List<String> names = new ArrayList<>();
        for (ParsedField field : fields) {
            names.add(field.getName());
        }
        return names;
    }

    /** The README's example. */
    @Test
    public void parsesGs1ElementStringIntoOneFieldPerAi() {
        ParsedData data = parser.parseString("(01)09501101530003(17)251231(10)AB-12");
        assertEquals(Arrays.asList("01", "17", "10"), names(data.getFields()));
        assertEquals("251231", data.getFieldsByName().get("17").getParsed());
        assertEquals("AB-12", data.getFieldsByName().get("10").getParsed());
        assertTrue(data.getFieldsWithIssues().isEmpty());
    }

    @Test
    public void parsesRawDataWithGroupSeparatorAfterVariableLengthFields() {
        // Fields 01 and 17 have fixed lengths of 14 and 6 digits and need no separator; the
        // variable-length 10 needs the group separator to end at AB-12, and 21 ends with the data.
        String raw = "0109501101530003" + "10AB-12\u001d" + "17251231" + "21X9";
        ParsedData data = parser.parseRawData(raw.getBytes(StandardCharsets.US_ASCII));
        assertEquals(Arrays.asList("01", "10", "17", "21"), names(data.getFields()));
        assertEquals("AB-12", data.getFieldsByName().get("10").getParsed());
        assertEquals("X9", data.getFieldsByName().get("21").getParsed());
    }

    @Test
    public void wrongCheckDigitIsAWarningOnThatFieldOnly() {
        // The 00 check digit is wrong, yet the parse succeeds, keeps the value as read and flags
        // only field 00, with warning code 4.
        ParsedData data = parser.parseString("(00)106141411234567890(01)09501101530003");
        List<ParsedField> withIssues = data.getFieldsWithIssues();
        assertEquals(Collections.singletonList("00"), names(withIssues));
        assertEquals("106141411234567890", withIssues.get(0).getParsed());
        assertEquals(4, withIssues.get(0).getWarnings().get(0).getCode());
    }

    /**
     * Fails the test if parsing succeeds; otherwise returns the exception for its code and info.
     */
    private ParserException failure(String data) {
        return assertThrows(ParserException.class, () -> parser.parseString(data));
    }

    @Test
    public void malformedDataThrowsParserExceptionWithCodeAndInfo() {
        // The 01 data has 13 digits, one short of 14, giving code 3; POSITION 4 is the offset just
        // past "(01)", where that data starts.
        ParserException e = failure("(01)0950110153000(17)251231");
        assertEquals(3, e.getCode());
        assertTrue(e.getMessage(), e.getMessage().contains("(01)"));
        assertEquals("4", e.getAdditionalInfo().get(ParserIssueAdditionalInfoKey.POSITION));
        assertEquals("01", e.getAdditionalInfo().get(ParserIssueAdditionalInfoKey.FIELD));

        assertEquals(2, failure("(01)09501101530003(99)12").getCode());
        // POSITION 18 is the 4 characters of "(01)" plus 14 digits, the index of the bracket that
        // opens (99).
        assertEquals("18", failure("(01)09501101530003(99)12").getAdditionalInfo().get(ParserIssueAdditionalInfoKey.POSITION));
        // A cut-off AI and empty input both give code 1.
        assertEquals(1, failure("(01)09501101530003(17").getCode());
        assertEquals(1, failure("").getCode());
        // Code 3 also covers month 13 in a date, a character outside the field's allowed set, a
        // letter in the numeric 01 data and an empty 21.
        assertEquals(3, failure("(17)251331").getCode());
        assertEquals(3, failure("(10)AB~12").getCode());
        assertEquals(3, failure("(01)0950110153000A").getCode());
        assertEquals(3, failure("(21)").getCode());
    }

    @Test
    public void strictModeOptionMakesAWrongCheckDigitAnError() throws Exception {
        // The 02 check-digit issue, otherwise a warning, now throws, keeping code 4.
        parser.setOptions(Collections.singletonMap("strictMode", true));
        ParserException e = failure("(02)09501101530004");
        assertEquals(4, e.getCode());
        assertEquals("02", e.getAdditionalInfo().get(ParserIssueAdditionalInfoKey.FIELD));
    }

    @Test
    public void unknownOrMistypedOptionsAreRejected() {
        Map<String, Object> unknown = Collections.singletonMap("strict", true);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> parser.setOptions(unknown));
        assertTrue(e.getMessage(), e.getMessage().contains("strict"));
        // The key is known, but the value is a String rather than a boolean, so it is rejected on
        // type alone.
        Map<String, Object> mistyped = Collections.singletonMap("strictMode", "yes");
        assertThrows(IllegalArgumentException.class, () -> parser.setOptions(mistyped));
        // a rejected set of options changes nothing
        parser.parseString("(02)09501101530004");
    }

    @Test
    public void fromJsonNamesFormatAndOptionsAndUpdateFromJsonChangesThem() {
        Parser strict = Parser.fromJson(context, "{\"dataFormat\":\"GS1_AI\",\"options\":{\"strictMode\":true}}");
        assertEquals(4, assertThrows(ParserException.class, () -> strict.parseString("(02)09501101530004")).getCode());
        // Only options are named, so the format stays GS1_AI and strictMode turns off; the same
        // data then parses with one field flagged.
        strict.updateFromJson("{\"options\":{\"strictMode\":false}}");
        assertEquals(1, strict.parseString("(02)09501101530004").getFieldsWithIssues().size());
        assertThrows(UnsupportedOperationException.class,
                () -> Parser.fromJson(context, "{\"dataFormat\":\"HIBC\"}"));
    }

    @Test
    public void otherFormatsAreUnsupportedWithTheEnginesMessage() {
        // The message must name the refused format.
        UnsupportedOperationException e = assertThrows(UnsupportedOperationException.class,
                () -> Parser.forFormat(context, ParserDataFormat.SWISS_QR));
        assertTrue(e.getMessage(), e.getMessage().contains("SWISS_QR"));
    }
}

// Stands in for the Microblink SDK class BlinkIdRecognizer.
package com.microblink.entities.recognizers.blinkid.generic;

import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.generic.classinfo.ClassInfo;
import com.microblink.results.date.DateResult;

public final class BlinkIdRecognizer extends Recognizer {
    private boolean encodeFaceImage;
    private boolean encodeFullDocumentImage;
    private boolean scanCroppedDocumentImage;
    private AnonymizationMode anonymizationMode = AnonymizationMode.None;
    private RecognitionModeFilter recognitionModeFilter =
            new RecognitionModeFilter(true, true, true, true, true, true);
    private final Result result = new Result();

    /**
     * These settings are only stored and read back; unlike the SDK, where they change what
     * recognition extracts, nothing in this stub acts on them.
     */
    public boolean getEncodeFaceImage() { return encodeFaceImage; }
    public void setEncodeFaceImage(boolean encode) { encodeFaceImage = encode; }
    public boolean getEncodeFullDocumentImage() { return encodeFullDocumentImage; }
    public void setEncodeFullDocumentImage(boolean encode) { encodeFullDocumentImage = encode; }
    public AnonymizationMode getAnonymizationMode() { return anonymizationMode; }
    public void setAnonymizationMode(AnonymizationMode mode) { anonymizationMode = mode; }
    public RecognitionModeFilter getRecognitionModeFilter() { return recognitionModeFilter; }
    public void setRecognitionModeFilter(RecognitionModeFilter filter) { recognitionModeFilter = filter; }
    public boolean shouldScanCroppedDocumentImage() { return scanCroppedDocumentImage; }
    public void setScanCroppedDocumentImage(boolean scan) { scanCroppedDocumentImage = scan; }

    public Result getResult() {
        return result;
    }

    /**
     * Every field keeps its empty default here: blank strings, null dates and zero-length images.
     */
    public static final class Result extends Recognizer.Result {
        public String firstName = "", lastName = "", fullName = "", sex = "", nationality = "", address = "",
                documentNumber = "", additionalNameInformation = "", additionalAddressInformation = "",
                placeOfBirth = "", race = "", religion = "", profession = "", maritalStatus = "",
                residentialStatus = "", employer = "", personalIdNumber = "", documentAdditionalNumber = "",
                issuingAuthority = "";
        public DateResult dateOfBirth = new DateResult(null), dateOfExpiry = new DateResult(null),
                dateOfIssue = new DateResult(null);
        public ClassInfo classInfo = new ClassInfo();
        public byte[] encodedFaceImage = new byte[0], encodedFullDocumentImage = new byte[0];
    }
}

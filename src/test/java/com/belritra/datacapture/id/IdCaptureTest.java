/*
 * Robolectric tests of the id module. Some tests run frames through the camera. contextOnCamera
 * sets a system property to a temporary image's path before it attaches the camera. cameraOn
 * grants the permission and runs the main looper. The Events listener collects what arrives, and
 * the tests wait for it with timeouts. Other tests build a native id with licence, push it into a
 * mode's session through captured, and then check the session, the comparison verifier and the
 * cloud verifier. outcome waits for a cloud task's answer.
 */
package com.belritra.datacapture.id;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.core.json.JsonValue;
import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.CameraSettings;
import com.belritra.datacapture.core.source.FocusGestureStrategy;
import com.belritra.datacapture.core.source.FrameSourceState;
import com.belritra.datacapture.core.source.VideoResolution;
import com.belritra.datacapture.core.ui.DataCaptureView;
import com.belritra.datacapture.core.ui.style.Brush;
import com.belritra.datacapture.id.capture.IdCapture;
import com.belritra.datacapture.id.capture.IdCaptureException;
import com.belritra.datacapture.id.capture.IdCaptureListener;
import com.belritra.datacapture.id.capture.IdCaptureSession;
import com.belritra.datacapture.id.capture.IdCaptureSettings;
import com.belritra.datacapture.id.capture.serialization.IdCaptureDeserializer;
import com.belritra.datacapture.id.capture.serialization.IdCaptureDeserializerListener;
import com.belritra.datacapture.id.data.CapturedId;
import com.belritra.datacapture.id.data.DateResult;
import com.belritra.datacapture.id.data.IdAnonymizationMode;
import com.belritra.datacapture.id.data.IdDocumentType;
import com.belritra.datacapture.id.data.IdImageType;
import com.belritra.datacapture.id.data.SupportedSides;
import com.belritra.datacapture.id.internal.module.data.NativeAamvaBarcodeResult;
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId;
import com.belritra.datacapture.id.internal.module.data.NativeVizResult;
import com.belritra.datacapture.id.ui.IdLayout;
import com.belritra.datacapture.id.ui.IdLayoutLineStyle;
import com.belritra.datacapture.id.ui.IdLayoutStyle;
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay;
import com.belritra.datacapture.id.ui.serialization.IdLayoutLineStyleDeserializer;
import com.belritra.datacapture.id.ui.serialization.IdLayoutUtilsKt;
import com.belritra.datacapture.id.verification.aamvacloud.AamvaCloudVerificationResult;
import com.belritra.datacapture.id.verification.aamvacloud.AamvaCloudVerificationTask;
import com.belritra.datacapture.id.verification.aamvacloud.AamvaCloudVerifier;
import com.belritra.datacapture.id.verification.aamvavizbarcode.AamvaVizBarcodeComparisonResult;
import com.belritra.datacapture.id.verification.aamvavizbarcode.AamvaVizBarcodeComparisonVerifier;
import com.belritra.datacapture.id.verification.aamvavizbarcode.ComparisonCheckResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import kotlin.Unit;

/** The id module as an app joins it: settings, the mode on a camera, JSON, the overlay, results and verifiers. */
@RunWith(RobolectricTestRunner.class)
public class IdCaptureTest {

    /**
     * JUnit creates a new folder for each test and deletes it afterwards; contextOnCamera writes
     * its image there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Camera camera = Camera.getDefaultCamera();

    /**
     * Runs after each test, including failed ones, so a camera that one test switched on is off
     * before the next test starts.
     */
    @After
    public void stopCamera() {
        camera.switchToDesiredState(FrameSourceState.OFF, null);
    }

    @Test
    public void settingsEqualWhenAllTheyHoldIsEqual() {
        // Both settings get the same documents and properties. The test expects them to be equal
        // with equal hashes, and expects only the string and integer properties to read back; the
        // double gives null.
        IdCaptureSettings a = new IdCaptureSettings();
        IdCaptureSettings b = new IdCaptureSettings();
        for (IdCaptureSettings s : List.of(a, b)) {
            s.setSupportedDocuments(IdDocumentType.DL_VIZ);
            s.setProperty("licenseKey", "k");
            s.setProperty("retries", 3);
            s.setProperty("ratio", 0.5);
        }
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals("k", a.getProperty("licenseKey"));
        assertEquals(3, a.getProperty("retries"));
        assertNull(a.getProperty("ratio"));
        // Adding to the returned set leaves the settings' documents unchanged, so the test expects
        // the getter not to expose the stored set.
        a.getSupportedDocuments().add(IdDocumentType.ID_CARD_VIZ);
        assertEquals(EnumSet.of(IdDocumentType.DL_VIZ), a.getSupportedDocuments());
        // One differing image-type flag is enough to make the two settings unequal.
        b.setShouldPassImageTypeToResult(IdImageType.FACE, true);
        assertNotEquals(a, b);
    }

    @Test
    public void frameFromTheCameraEndsInTheRefusedLicence() throws Exception {
        // The context takes its frames from the camera, and the settings carry a key that the test
        // expects to be refused when the mode initializes.
        DataCaptureContext context = contextOnCamera();
        IdCaptureSettings settings = new IdCaptureSettings();
        settings.setProperty("licenseKey", "a-key");
        IdCapture idCapture = IdCapture.forDataCaptureContext(context, settings);
        assertSame(context, idCapture.getDataCaptureContext());
        Events events = new Events();
        // Adding the listener is expected to report that observation started, and removing it to
        // report that it stopped, as the last assertion checks.
        idCapture.addListener(events);
        cameraOn();

        // The error comes through the listener, so the test waits up to five seconds; poll returns
        // null if nothing came in that time.
        Throwable error = events.errors.poll(5, SECONDS);
        assertEquals(IdCaptureException.Kind.INITIALIZATION_ERROR, ((IdCaptureException) error).getKind());
        assertEquals("Invalid license key", error.getMessage());
        // The session passed to the error callback is the mode's own session, and at least one
        // frame was counted before the error.
        assertSame(idCapture._session(), events.session);
        assertTrue(events.session.getFrameSequenceId() > 0);
        idCapture.removeListener(events);
        assertEquals(List.of("started", "stopped"), events.observation);
    }

    @Test
    public void disabledModeSkipsFramesAndMissingKeyFailsTheBackendCheck() throws Exception {
        // No licenseKey property is set here; the test expects the check to fail once frames reach
        // the mode.
        IdCapture idCapture = IdCapture.forDataCaptureContext(contextOnCamera(), new IdCaptureSettings());
        Events events = new Events();
        idCapture.addListener(events);
        // The mode is disabled before the camera starts, so frames are expected to be skipped: no
        // error within half a second, and a frame sequence id still at zero.
        idCapture.setEnabled(false);
        cameraOn();
        assertNull(events.errors.poll(500, MILLISECONDS));
        assertEquals(0, idCapture._session().getFrameSequenceId());

        // Enabling the mode lets frames through again, and the first error to arrive is the failed
        // check.
        idCapture.setEnabled(true);
        assertEquals("Check failed.", events.errors.poll(5, SECONDS).getMessage());
    }

    @Test
    public void recommendedCameraSettings() {
        CameraSettings settings = IdCapture.createRecommendedCameraSettings();
        assertEquals(VideoResolution.FULL_HD, settings.getPreferredResolution());
        assertEquals(FocusGestureStrategy.MANUAL_UNTIL_CAPTURE, settings.getFocusGestureStrategy());
    }

    @Test
    public void modeAndSettingsFromJsonWarnOfUnknownKeys() {
        DataCaptureContext context = DataCaptureContext.forLicenseKey("key");
        // fromJson builds the mode on the given context and then applies the JSON, which here
        // disables it.
        IdCapture fromJson = IdCapture.fromJson(context, "{\"enabled\": false}");
        assertFalse(fromJson.isEnabled());
        assertSame(context, fromJson.getDataCaptureContext());

        IdCaptureDeserializer deserializer = new IdCaptureDeserializer();
        List<String> events = new ArrayList<>();
        // Only three callbacks are overridden, and the rest keep the interface's empty defaults.
        // Each callback records what it sees at that moment, so the list shows both the order of
        // the calls and what the JSON had changed by then.
        deserializer.setListener(new IdCaptureDeserializerListener() {
            @Override
            public void onModeDeserializationStarted(IdCaptureDeserializer d, IdCapture mode, JsonValue json) {
                events.add("mode started, enabled " + mode.isEnabled());
            }

            @Override
            public void onModeDeserializationFinished(IdCaptureDeserializer d, IdCapture mode, JsonValue json) {
                events.add("mode finished, enabled " + mode.isEnabled());
            }

            @Override
            public void onSettingsDeserializationFinished(IdCaptureDeserializer d, IdCaptureSettings s, JsonValue json) {
                events.add("settings, key " + s.getProperty("licenseKey"));
            }
        });
        // The JSON carries a top-level colour key and a sides key inside settings, neither of
        // which the deserializer knows.
        deserializer.modeFromJson(context,
                "{\"enabled\": false, \"colour\": 1, \"settings\": {\"properties\": {\"licenseKey\": \"k\"}, \"sides\": 2}}");
        // The settings finish before the mode starts. The mode is still enabled when its reading
        // starts and disabled when it finishes, so the enabled key is applied between the two
        // calls.
        assertEquals(List.of("settings, key k", "mode started, enabled true", "mode finished, enabled false"), events);
        // Warnings follow the reading order, settings before mode, and a nested key is named by
        // its dotted path.
        assertEquals(List.of("Unknown key: settings.sides", "Unknown key: colour"), deserializer.getWarnings());

        // Each value is given in its camelCase JSON form; the expected object below sets the same
        // values through setters.
        IdCaptureSettings settings = deserializer.settingsFromJson("{\"supportedDocuments\": [\"idCardViz\", "
                + "\"aamvaBarcode\"], \"supportedSides\": \"frontAndBack\", \"anonymizationMode\": \"fieldsOnly\", "
                + "\"imageTypesToResult\": {\"face\": true}, \"properties\": {\"licenseKey\": \"k\", \"list\": []}}");
        IdCaptureSettings expected = new IdCaptureSettings();
        expected.setSupportedDocuments(IdDocumentType.ID_CARD_VIZ, IdDocumentType.AAMVA_BARCODE);
        expected.setSupportedSides(SupportedSides.FRONT_AND_BACK);
        expected.setAnonymizationMode(IdAnonymizationMode.FIELDS_ONLY);
        expected.setShouldPassImageTypeToResult(IdImageType.FACE, true);
        expected.setProperty("licenseKey", "k");
        assertEquals(expected, settings);
        // The list property is dropped with a warning instead of failing. The warnings now hold
        // only this call's entry, so each call replaces the earlier list.
        assertEquals(List.of("Ignored properties.list: not a string, integer or boolean"), deserializer.getWarnings());

        // An update returns the same settings object, changes only the key it is given, and leaves
        // no warnings.
        assertSame(settings, deserializer.updateSettingsFromJson(settings, "{\"supportedSides\": \"frontOnly\"}"));
        assertEquals(SupportedSides.FRONT_ONLY, settings.getSupportedSides());
        assertTrue(deserializer.getWarnings().isEmpty());
        // An unknown enum value and a value of the wrong type each throw IllegalArgumentException
        // instead of adding a warning.
        assertThrows(IllegalArgumentException.class, () -> deserializer.settingsFromJson("{\"supportedSides\": \"both\"}"));
        assertThrows(IllegalArgumentException.class, () -> deserializer.modeFromJson(context, "{\"enabled\": \"no\"}"));
    }

    @Test
    public void overlayOnAViewOfTheModesContextAndFromJson() {
        DataCaptureContext context = DataCaptureContext.forLicenseKey("key");
        // The overlay is built on a view of the mode's own context.
        IdCapture idCapture = IdCapture.forDataCaptureContext(context, new IdCaptureSettings());
        IdCaptureOverlay overlay = IdCaptureOverlay.newInstance(idCapture,
                DataCaptureView.newInstance(RuntimeEnvironment.getApplication(), context));
        assertEquals(IdCaptureOverlay.defaultCapturedBrush(), overlay.getCapturedBrush());
        Brush brush = new Brush(0x80FF0000, 0xFF0000FF, 2f);
        overlay.setRejectedBrush(brush);
        assertEquals(brush, overlay.getRejectedBrush());
        overlay.setIdLayout(IdLayout.NONE);
        assertEquals(IdLayout.NONE, overlay.getIdLayout());
        // A view on a different context is refused with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> IdCaptureOverlay.newInstance(idCapture,
                DataCaptureView.newInstance(RuntimeEnvironment.getApplication(), DataCaptureContext.forLicenseKey("key"))));

        // Layout style and line style map to lowercase JSON strings in both directions.
        assertEquals("\"square\"", IdLayoutUtilsKt.toJson(IdLayoutStyle.SQUARE));
        assertEquals(IdLayoutLineStyle.BOLD, IdLayoutLineStyleDeserializer.fromJson("\"bold\""));
        IdCaptureDeserializer deserializer = new IdCaptureDeserializer();
        // The captured brush JSON gives only a fill colour, plus an unknown shade key.
        IdCaptureOverlay fromJson = deserializer.overlayFromJson(idCapture, "{\"capturedBrush\": {\"fillColor\": "
                + "\"#FF0000\", \"shade\": 1}, \"idLayoutLineStyle\": \"bold\", \"frontSideTextHint\": \"Front side\"}");
        Brush captured = IdCaptureOverlay.defaultCapturedBrush();
        // The six-digit colour #FF0000 is read as the opaque 0xFFFF0000, and the stroke colour and
        // width, which the JSON leaves out, keep the default brush's values.
        assertEquals(new Brush(0xFFFF0000, captured.getStrokeColor(), captured.getStrokeWidth()), fromJson.getCapturedBrush());
        assertEquals(IdLayoutLineStyle.BOLD, fromJson.getIdLayoutLineStyle());
        assertEquals(List.of("Unknown key: capturedBrush.shade"), deserializer.getWarnings());
        // An update returns the same overlay and applies only the one key it is given.
        assertSame(fromJson, deserializer.updateOverlayFromJson(fromJson, "{\"idLayoutStyle\": \"square\"}"));
        assertEquals(IdLayoutStyle.SQUARE, fromJson.getIdLayoutStyle());
        // A colour string that cannot be parsed throws instead of adding a warning.
        assertThrows(IllegalArgumentException.class,
                () -> deserializer.updateOverlayFromJson(fromJson, "{\"rejectedBrush\": {\"fillColor\": \"red-ish\"}}"));
    }

    @Test
    public void capturedIdIsReadFromTheSession() throws Exception {
        // A mode without a context is enough here, because the session is filled by hand rather
        // than from frames.
        IdCapture idCapture = IdCapture.forDataCaptureContext(null, new IdCaptureSettings());
        // Frame sequence id 7 and the licence go straight into the native session; the remaining
        // arguments are null.
        idCapture._impl().getSession().update(7, licence(), null, null, null);
        IdCaptureSession session = idCapture._session();
        // The session exposes the native result as a CapturedId. The full name and date come from
        // the printed side, and the DAQ element, still with its hyphen, and the jurisdiction come
        // from the barcode.
        CapturedId id = session.getNewlyCapturedId();
        assertEquals("Smith, Anna Maria", id.getFullName());
        assertEquals(new DateResult(2, 3, 1990), id.getDateOfBirth());
        // The captured sides are expected to read FRONT_ONLY even though licence sets none.
        assertEquals(SupportedSides.FRONT_ONLY, id.getVizResult().getCapturedSides());
        assertEquals("D123-456", id.getAamvaBarcodeResult().getBarcodeDataElements().get("DAQ"));
        assertEquals("US-CA", id.getAamvaBarcodeResult().getIssuingJurisdictionIso());
        // The session's JSON nests the id under newlyCapturedId, with the date of birth as an
        // object that holds the year.
        JSONObject json = new JSONObject(session.toJson());
        assertEquals(7, json.getInt("frameSequenceId"));
        assertEquals(1990, json.getJSONObject("newlyCapturedId").getJSONObject("vizResult")
                .getJSONObject("dateOfBirth").getInt("year"));
        // reset clears the newly captured id on the same session object fetched earlier.
        idCapture.reset();
        assertNull(session.getNewlyCapturedId());
    }

    @Test
    public void vizBarcodeComparisonChecksEachField() throws Exception {
        // The printed document number differs from the barcode's DAQ only by a hyphen, yet the
        // test expects that check to pass; the jurisdiction check is expected to be skipped.
        AamvaVizBarcodeComparisonVerifier verifier = AamvaVizBarcodeComparisonVerifier.create();
        AamvaVizBarcodeComparisonResult match = verifier.verify(captured(licence()));
        assertTrue(match.getChecksPassed());
        assertEquals(ComparisonCheckResult.PASSED, match.getFullNamesMatch().getCheckResult());
        assertEquals(ComparisonCheckResult.PASSED, match.getDocumentNumbersMatch().getCheckResult());
        assertEquals(ComparisonCheckResult.SKIPPED, match.getIssuingJurisdictionIsoMatch().getCheckResult());
        assertEquals("The barcode and the VIZ agree.", match.getResultDescription());

        // Changing the printed document number and swapping the first two parts of the birth date
        // makes two checks fail, and the description names them in that order.
        NativeCapturedId other = licence();
        other.vizResult.documentNumber = "D123457";
        other.vizResult.dateOfBirth = NativeDate.create(3, 2, 1990);
        AamvaVizBarcodeComparisonResult mismatch = verifier.verify(captured(other));
        assertFalse(mismatch.getChecksPassed());
        assertEquals("The barcode and the VIZ differ in: document number, date of birth.", mismatch.getResultDescription());
        assertEquals(new DateResult(3, 2, 1990), mismatch.getDatesOfBirthMatch().getVizValue());
        assertEquals("The dates of birth do not match.", mismatch.getDatesOfBirthMatch().getResultDescription());
        // Each check's result appears in the JSON as a lowercase string.
        assertEquals("failed", new JSONObject(mismatch.toJson()).getJSONObject("documentNumbersMatch").getString("checkResult"));

        // The Canadian variant changes the country in both sources and writes the DBB and DBA
        // dates year first; the comparison is still expected to pass.
        NativeCapturedId canadian = licence();
        canadian.aamvaBarcodeResult.dictionary.putAll(Map.of("DCG", "CAN", "DBB", "19900302", "DBA", "20400302"));
        canadian.vizResult.issuingCountryIso = "CAN";
        assertTrue(verifier.verify(captured(canadian)).getChecksPassed());

        // With no printed side there is nothing to compare against, and the result is expected to
        // fail rather than pass.
        NativeCapturedId barcodeOnly = licence();
        barcodeOnly.vizResult = null;
        assertFalse(verifier.verify(captured(barcodeOnly)).getChecksPassed());
    }

    @Test
    public void cloudServiceAnswersEachIdSent() throws Exception {
        // Each verify call returns a task, and outcome waits for that task's answer.
        AamvaCloudVerifier verifier = AamvaCloudVerifier.create(DataCaptureContext.forLicenseKey("key"));
        JSONObject answer = new JSONObject(((AamvaCloudVerificationResult) outcome(verifier.verify(captured(licence())))).toJson());
        assertTrue(answer.getBoolean("allChecksPassed"));

        // Moving the barcode's DBA date into 2020 makes the service report documentNotExpired as
        // false.
        NativeCapturedId expired = licence();
        expired.aamvaBarcodeResult.dictionary.put("DBA", "03022020");
        AamvaCloudVerificationResult result = (AamvaCloudVerificationResult) outcome(verifier.verify(captured(expired)));
        assertFalse(result.getAllChecksPassed());
        assertFalse(new JSONObject(result.toJson()).getJSONObject("checks").getBoolean("documentNotExpired"));

        // Without DAQ the task ends in a connection failure whose message lists the missing
        // element and quotes the JSON reply.
        NativeCapturedId unnumbered = licence();
        unnumbered.aamvaBarcodeResult.dictionary.remove("DAQ");
        assertEquals("Missing data elements: DAQ\nJSON: {\"error\":\"Missing data elements: DAQ\"}",
                ((Throwable) outcome(verifier.verify(captured(unnumbered)))).getMessage());
    }

    /** A driver's licence whose barcode and printed side agree. */
    private static NativeCapturedId licence() {
        // The barcode dates are eight-digit strings for the same days as the printed dates. The
        // printed full name is expected to match the names spread over DCS, DAC and DAD.
        NativeCapturedId id = NativeCapturedId.create();
        id.vizResult = NativeVizResult.create();
        id.vizResult.fullName = "Smith, Anna Maria";
        id.vizResult.documentNumber = "D123456";
        id.vizResult.issuingCountryIso = "USA";
        id.vizResult.dateOfBirth = NativeDate.create(2, 3, 1990);
        id.vizResult.dateOfExpiry = NativeDate.create(2, 3, 2040);
        id.aamvaBarcodeResult = new NativeAamvaBarcodeResult();
        id.aamvaBarcodeResult.issuingJurisdictionIso = "US-CA";
        id.aamvaBarcodeResult.dictionary.putAll(Map.of("DCG", "USA", "DAQ", "D123-456", "DCS", "SMITH", "DAC", "ANNA",
                "DAD", "MARIA", "DBB", "03021990", "DBA", "03022040"));
        return id;
    }

    /** The id as a listener would get it: through a mode's session. */
    private static CapturedId captured(NativeCapturedId id) {
        // A new mode for each call, so each id is read from its own session; the frame sequence id
        // is fixed at 1.
        IdCapture idCapture = IdCapture.forDataCaptureContext(null, new IdCaptureSettings());
        idCapture._impl().getSession().update(1, id, null, null, null);
        return idCapture._session().getNewlyCapturedId();
    }

    /**
     * Returns the first answer from either callback: a verification result, or the throwable from
     * a connection failure.
     */
    private static Object outcome(AamvaCloudVerificationTask task) throws InterruptedException {
        BlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();
        // The callbacks take Kotlin functions, so each lambda must return Unit; the conditional
        // returns it whatever add gives.
        task.doOnVerificationResult(r -> outcomes.add(r) ? Unit.INSTANCE : Unit.INSTANCE);
        task.doOnConnectionFailure(e -> outcomes.add(e) ? Unit.INSTANCE : Unit.INSTANCE);
        // Returns null if neither callback fires within five seconds.
        return outcomes.poll(5, SECONDS);
    }

    /** Opens the camera as a device does: with the app's permission, on the main thread's next turn. */
    private void cameraOn() {
        // The permission is granted first so the switch can go ahead; idling the main looper then
        // runs whatever the switch posted there before the test continues.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        camera.switchToDesiredState(FrameSourceState.ON, null);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A context whose frames come from the camera, showing a blank picture. */
    private DataCaptureContext contextOnCamera() throws Exception {
        File image = folder.newFile("id.png");
        // A 64 by 40 RGB image left at its initial black pixels.
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", image);
        // The property is process-wide and stays set after the test ends.
        System.setProperty("datacapture.camera.images", image.getPath());
        DataCaptureContext context = DataCaptureContext.forLicenseKey("key");
        context.setFrameSource(camera, null);
        return context;
    }

    private static class Events implements IdCaptureListener {
        /**
         * These fields are written from the listener callbacks and read by the test thread, so the
         * collections are thread-safe and session is volatile.
         */
        final List<String> observation = new CopyOnWriteArrayList<>();
        final BlockingQueue<Throwable> errors = new LinkedBlockingQueue<>();
        volatile IdCaptureSession session;

        @Override
        public void onObservationStarted(IdCapture mode) {
            observation.add("started");
        }

        @Override
        public void onObservationStopped(IdCapture mode) {
            observation.add("stopped");
        }

        @Override
        public void onErrorEncountered(IdCapture mode, Throwable error, IdCaptureSession session, FrameData data) {
            this.session = session;
            errors.add(error);
        }
    }
}

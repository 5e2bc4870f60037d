// Stands in for the capture engine's barcode mode: it hands each frame to ZXing for the enabled symbologies.
package com.belritra.datacapture.barcode.internal.module.capture;

import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.barcode.data.Symbology;
import com.belritra.datacapture.core.common.geometry.Point;
import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode;
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer;
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NativeBarcodeCapture extends NativeDataCaptureMode {

    private final Set<Symbology> symbologies;
    private volatile boolean enabled = true;
    private volatile NativeBarcodeCaptureListener listener;
    /** The codes of the frame before, as "symbology:data". */
    private Set<String> previous = Collections.emptySet();
    private volatile List<Barcode> lastRecognized = Collections.emptyList();

    public NativeBarcodeCapture(Set<Symbology> symbologies) {
        this.symbologies = EnumSet.noneOf(Symbology.class);
        this.symbologies.addAll(symbologies);
    }

    public void setListener(NativeBarcodeCaptureListener listener) {
        this.listener = listener;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** A mode that is enabled again sees every code as new. */
    public synchronized void setEnabled(boolean enabled) {
        if (enabled && !this.enabled) {
            previous = Collections.emptySet();
            lastRecognized = Collections.emptyList();
        }
        this.enabled = enabled;
    }

    /** The codes recognized in the last frame processed. */
    public List<Barcode> getLastRecognized() {
        return lastRecognized;
    }

    @Override
    public void onAddedToContext(NativeDataCaptureContext context) {
        NativeBarcodeCaptureListener l = listener;
        if (l != null) {
            l.onObservationStarted();
        }
    }

    @Override
    public void processFrame(NativeFrameData frame) {
        List<Barcode> newlyRecognized = new ArrayList<>();
        synchronized (this) {
            if (!enabled || symbologies.isEmpty()) {
                return;
            }
            List<Barcode> found = decode(frame.getImageBuffer());
            Set<String> seen = new java.util.HashSet<>();
            for (Barcode barcode : found) {
                String key = barcode.getSymbology() + ":" + barcode.getData();
                seen.add(key);
                if (!previous.contains(key)) {
                    newlyRecognized.add(barcode);
                }
            }
            previous = seen;
            lastRecognized = found;
        }
        NativeBarcodeCaptureListener l = listener;
        if (l != null) {
            l.onFrameProcessed(newlyRecognized, frame);
        }
    }

    private List<Barcode> decode(NativeImageBuffer image) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        for (Symbology symbology : symbologies) {
            switch (symbology) {
                case EAN13_UPCA:
                    formats.add(BarcodeFormat.EAN_13);
                    formats.add(BarcodeFormat.UPC_A);
                    break;
                case EAN8:
                    formats.add(BarcodeFormat.EAN_8);
                    break;
                case UPCE:
                    formats.add(BarcodeFormat.UPC_E);
                    break;
            }
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), image.getPixels())));
        try {
            Result result = new MultiFormatReader().decode(bitmap, hints);
            return Collections.singletonList(new Barcode(result.getText(),
                    toSymbology(result.getBarcodeFormat()), location(result.getResultPoints())));
        } catch (NotFoundException e) {
            return Collections.emptyList();
        }
    }

    private static Symbology toSymbology(BarcodeFormat format) {
        switch (format) {
            case EAN_8:
                return Symbology.EAN8;
            case UPC_E:
                return Symbology.UPCE;
            default:
                return Symbology.EAN13_UPCA;
        }
    }

    /** A one-dimensional code gives the two ends of its scan line; the location is a band around it. */
    private static Quadrilateral location(ResultPoint[] points) {
        if (points == null || points.length < 2) {
            Point zero = new Point(0, 0);
            return new Quadrilateral(zero, zero, zero, zero);
        }
        ResultPoint a = points[0];
        ResultPoint b = points[points.length - 1];
        float half = Math.max(4, Math.abs(b.getX() - a.getX()) / 10);
        return new Quadrilateral(new Point(a.getX(), a.getY() - half), new Point(b.getX(), b.getY() - half),
                new Point(b.getX(), b.getY() + half), new Point(a.getX(), a.getY() + half));
    }
}

/*
 * Draws a DataCaptureView that has a text capture overlay into a 200 by 100 bitmap using native
 * graphics, then samples pixels. The checks cover the brush around one text read by TextBackend
 * and a 90 dip square viewfinder. A frame must be delivered and the view measured and laid out
 * before it is drawn.
 */
package com.belritra.datacapture.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.common.geometry.FloatWithUnit;
import com.belritra.datacapture.core.common.geometry.MeasureUnit;
import com.belritra.datacapture.core.ui.DataCaptureView;
import com.belritra.datacapture.core.ui.style.Brush;
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinder;
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinderStyle;
import com.belritra.datacapture.text.capture.TextCapture;
import com.belritra.datacapture.text.capture.TextCaptureSettings;
import com.belritra.datacapture.text.ui.TextCaptureOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextCaptureOverlayTest {

    @Test
    public void theOverlayFramesTheTextsWithItsBrushAndDrawsItsViewfinder() {
        DataCaptureContext context = DataCaptureContext.forLicenseKey("sdk-key");
        // The test expects the read text's box to span x 50 to 150, so a point inside it (70, 30)
        // and a point on its right edge (150, 50) can be checked against the brush's two colours.
        TextCapture capture = new TextBackend().read("ABC", 50, 20, 150, 80).mode(context, TextCaptureSettings.fromJson("{}"));
        DataCaptureView view = DataCaptureView.newInstance(RuntimeEnvironment.getApplication(), context);
        TextCaptureOverlay overlay = TextCaptureOverlay.newInstance(capture, view);
        overlay.setBrush(new Brush(Color.RED, Color.BLUE, 2));
        RectangularViewfinder viewfinder = new RectangularViewfinder(RectangularViewfinderStyle.LEGACY);
        viewfinder.setHeightAndAspectRatio(new FloatWithUnit(90, MeasureUnit.DIP), 1);
        overlay.setViewfinder(viewfinder);
        // One frame is pushed through the context so that the overlay has a captured text to draw.
        TextBackend.frame(context);

        // The view is in no window, so it is given an exact 200 by 100 size by hand; without this
        // it would have no size to draw into.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        Bitmap screen = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        assertEquals(Color.RED, screen.getPixel(70, 30));
        assertEquals(Color.BLUE, screen.getPixel(150, 50));
        // At density 1, a 90 by 90 square centred in 200 by 100 has its top-left corner at
        // ((200-90)/2, (100-90)/2) = (55, 5). ORing in full alpha compares only the RGB of the
        // viewfinder's line.
        assertEquals(Color.WHITE, screen.getPixel(55, 5) | 0xFF000000);
        // At (20, 50) the point is left of the text's box, so no red fill reaches it.
        assertNotEquals(Color.RED, screen.getPixel(20, 50));
    }
}

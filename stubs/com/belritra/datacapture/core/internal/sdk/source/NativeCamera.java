// Stands in for the camera device: its frames are the image files named by the system property
// "datacapture.camera.images" (separated by the path separator), shown in turn, ten a second;
// they are read again when the property changes.
package com.belritra.datacapture.core.internal.sdk.source;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment;
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer;
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public final class NativeCamera extends NativeFrameSource {

    public static final String IMAGES_PROPERTY = "datacapture.camera.images";
    private static final long FRAME_INTERVAL_MS = 100;
    private static final NativeCamera DEFAULT = new NativeCamera();

    private volatile boolean torchOn;
    /** The image shown next: a restart goes on from there, as a camera stays where it points. */
    private volatile int next;
    private Thread thread;

    public static NativeCamera getDefaultCamera() {
        return DEFAULT;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public void setTorchOn(boolean on) {
        torchOn = on;
    }

    public synchronized boolean isOn() {
        return thread != null && thread.getState() != Thread.State.TERMINATED;
    }

    /**
     * Starts the frames, as a device does only with the app's camera permission, once it has opened:
     * its "opened" call comes on the main thread's next turn.
     */
    public synchronized void start() {
        if (!isOn() && AppAndroidEnvironment.INSTANCE.getApplicationContext()
                .checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Thread t = new Thread(this::run, "camera");
            t.setDaemon(true);
            thread = t;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (isRunning(t)) {
                    t.start();
                }
            });
        }
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private synchronized boolean isRunning(Thread t) {
        return thread == t;
    }

    private void run() {
        String paths = null;
        List<NativeImageBuffer> images = new ArrayList<>();
        Thread self = Thread.currentThread();
        while (isRunning(self)) {
            if (!System.getProperty(IMAGES_PROPERTY, "").equals(paths)) {
                paths = System.getProperty(IMAGES_PROPERTY, "");
                images = readImages(paths);
            }
            if (!images.isEmpty()) {
                deliver(new NativeFrameData(images.get(next++ % images.size())));
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static List<NativeImageBuffer> readImages(String paths) {
        List<NativeImageBuffer> images = new ArrayList<>();
        for (String path : paths.split(File.pathSeparator)) {
            if (path.isEmpty()) {
                continue;
            }
            try {
                BufferedImage image = ImageIO.read(new File(path));
                if (image == null) {
                    System.err.println("camera: not an image: " + path);
                    continue;
                }
                int w = image.getWidth();
                int h = image.getHeight();
                images.add(new NativeImageBuffer(w, h, image.getRGB(0, 0, w, h, null, 0, w)));
            } catch (IOException e) {
                System.err.println("camera: cannot read " + path + ": " + e.getMessage());
            }
        }
        return images;
    }
}

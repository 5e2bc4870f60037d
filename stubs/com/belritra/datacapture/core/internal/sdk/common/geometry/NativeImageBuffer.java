// Stands in for the capture engine's image buffer: the pixels of one frame, as ARGB ints.
package com.belritra.datacapture.core.internal.sdk.common.geometry;

public final class NativeImageBuffer {

    private final int width;
    private final int height;
    private final int[] pixels;

    public NativeImageBuffer(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int[] getPixels() {
        return pixels;
    }

    /** The pixels as the bytes of an ARGB_8888 bitmap (R, G, B, A in memory order). */
    public byte[] toBitmap() {
        byte[] bytes = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            bytes[i * 4] = (byte) (p >> 16);
            bytes[i * 4 + 1] = (byte) (p >> 8);
            bytes[i * 4 + 2] = (byte) p;
            bytes[i * 4 + 3] = (byte) (p >>> 24);
        }
        return bytes;
    }
}

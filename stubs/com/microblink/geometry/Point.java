// Stands in for the Microblink SDK class Point.
package com.microblink.geometry;

public final class Point {
    public final float x, y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

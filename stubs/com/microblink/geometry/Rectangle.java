// Stands in for the Microblink SDK class Rectangle.
package com.microblink.geometry;

public final class Rectangle {
    public final float x, y, width, height;

    public Rectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}

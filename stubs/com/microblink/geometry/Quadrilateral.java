// Stands in for the Microblink SDK class Quadrilateral.
package com.microblink.geometry;

public final class Quadrilateral {
    public final Point upperLeft, upperRight, lowerRight, lowerLeft;

    public Quadrilateral(Point upperLeft, Point upperRight, Point lowerRight, Point lowerLeft) {
        this.upperLeft = upperLeft;
        this.upperRight = upperRight;
        this.lowerRight = lowerRight;
        this.lowerLeft = lowerLeft;
    }

    // Empty: every corner at the origin, i.e. nothing located.
    public boolean isEmpty() {
        for (Point p : new Point[] {upperLeft, upperRight, lowerRight, lowerLeft}) {
            if (p.x != 0f || p.y != 0f) {
                return false;
            }
        }
        return true;
    }
}

/*
 * A mutable box with its corner at (x, y) and size w by h, all zero until set; HouseAdDialog tests
 * taps against it.
 */
package com.garlevel.adssdk;

/** A region of a house ad's image, in pixels. */
public class Rectangle {
    private int x;
    private int y;
    private int w;
    private int h;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    /**
     * Both far edges count as inside, so a box at x 10 with w 5 takes px 10 through 15, six pixels
     * wide.
     */
    public boolean contains(int px, int py) {
        return px >= x && px <= x + w && py >= y && py <= y + h;
    }
}

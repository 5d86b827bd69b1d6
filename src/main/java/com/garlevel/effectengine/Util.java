package com.garlevel.effectengine;

/** The effects' size on this screen, as an offset from 100 percent of the design (35 = 135%). */
public class Util {
    private static int resizePercent;

    public static void setResizePercent(int offsetFrom100) {
        resizePercent = offsetFrom100;
    }

    static int scale(int value, int extraOffset) {
        return value * (100 + resizePercent) * (100 + extraOffset) / 10000;
    }
}

package com.garlevel.util;

/** The sine table that Utility.sin/cos read: one quadrant, sin(i degrees) * 16384 for i = 0..90. */
public class MathUtility {
    /** A power of two above 360, so that masking with it leaves 0..360 as they are. */
    public static final int kMath_BinAnglePrecision = 512;
    public static final int kMath_BinAngle90 = 90;
    public static final int kMath_BinAngle180 = 180;
    public static final int kMath_BinAngle270 = 270;
    public static final int kMath_BinAngle360 = 360;
    public static final int[] Table_Sin_Cos = new int[91];

    static {
        for (int i = 0; i <= 90; i++) {
            Table_Sin_Cos[i] = (int) Math.round(Math.sin(Math.toRadians(i)) * 16384);
        }
    }
}

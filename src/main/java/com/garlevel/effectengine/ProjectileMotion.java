package com.garlevel.effectengine;

import com.garlevel.util.Utility;

/** Sine and cosine of an angle in degrees, any size, with 1.0 = 1 << 14: the game's own table in Utility. */
public class ProjectileMotion {
    public static int sin(int degrees) {
        return Utility.sin(degrees);
    }

    public static int cos(int degrees) {
        return Utility.cos(degrees);
    }
}

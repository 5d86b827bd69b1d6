/*
 * Groups twelve compile-time false flags with one mutable public static counter that nothing here
 * changes or resets.
 */
package com.comscore.android.vce;

/**
 * Fixed boolean flags and a shared tracking counter.
 */
class TrackingFlags {

    static final boolean flagOne = false;
    static final boolean flagTwo = false;
    static final boolean flagThree = false;
    static final boolean flagFour = false;
    static final boolean flagFive = false;
    static final boolean flagSix = false;
    static final boolean flagSeven = false;
    static final boolean flagEight = false;
    static final boolean flagNine = false;
    static final boolean flagTen = false;
    static final boolean flagEleven = false;
    static final boolean flagTwelve = false;

    /**
     * Unsynchronized and starts at zero each time the class is loaded.
     */
    public static int trackCounter = 0;
}

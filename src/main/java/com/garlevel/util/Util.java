package com.garlevel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.KeyEvent;
import java.util.Random;
import java.util.Vector;

/**
 * Game helpers, and the record store: named records of bytes kept across runs in the app's
 * preferences (the store is opened by GlobalStorage.init).
 */
public class Util {
    private static final Random RANDOM = new Random();
    static Context context;

    private static SharedPreferences records() {
        return context.getSharedPreferences("records", Context.MODE_PRIVATE);
    }

    /** The record's bytes, or null when there is none. */
    public static byte[] getRmsData(String record) {
        String data = records().getString(record, null);
        return data == null ? null : Base64.decode(data, Base64.NO_WRAP);
    }

    public static void updateRecord(String record, byte[] data) {
        records().edit().putString(record, Base64.encodeToString(data, Base64.NO_WRAP)).commit();
    }

    public static void deleteRMS(String record) {
        records().edit().remove(record).commit();
    }

    /** A number from min to max, both included. */
    public static int getRandomNumber(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static int getScaleValue(int value, float scale) {
        return (int) (value * scale);
    }

    public static boolean isInRect(int x, int y, int width, int height, int posX, int posY) {
        return BezierCurveFixed.isInRect(x, y, width, height, posX, posY);
    }

    /** The slope of the line between two points, times 100 (0 for a vertical line). */
    public static int getSlope(int x1, int y1, int x2, int y2) {
        return x2 == x1 ? 0 : (y2 - y1) * 100 / (x2 - x1);
    }

    public static Bitmap createScaledBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Appends the object unless this very object is there already (equal ones may be). */
    public static void addToVector(Vector vector, Object element) {
        for (int i = 0; i < vector.size(); i++) {
            if (vector.elementAt(i) == element) {
                return;
            }
        }
        vector.addElement(element);
    }

    /** Removes this very object, not one that only equals it. */
    public static void removeFromRefrence(Vector vector, Object element) {
        for (int i = 0; i < vector.size(); i++) {
            if (vector.elementAt(i) == element) {
                vector.removeElementAt(i);
                return;
            }
        }
    }

    public static boolean isLeftSoftkeyPressed(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MENU;
    }

    public static boolean isRightSoftkeyPressed(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public static boolean isLeftPressed(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
    }

    public static boolean isRightPressed(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    public static boolean isFirePressed(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
    }
}

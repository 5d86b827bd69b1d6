package com.garlevel.gtantra;

import android.content.Context;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Reads the game's files from its assets, and holds the screen's size as a percent of the design's. */
public class GTantra {
    private static int resizeGlobalPercentage = 100;

    /** The bytes of an asset; the path may start with '/'. */
    public static byte[] getFileByteData(String path, Context context) throws Exception {
        String name = path.startsWith("/") ? path.substring(1) : path;
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static void setResizeGlobalPercentage(int percent) {
        resizeGlobalPercentage = percent;
    }

    static int getResizeGlobalPercentage() {
        return resizeGlobalPercentage;
    }
}

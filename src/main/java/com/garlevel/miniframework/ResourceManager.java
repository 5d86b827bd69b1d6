/*
 * Holds one shared registry of three slot-keyed maps: callers fill slots through the public
 * setters, the package reads them back by number, and clear empties all three.
 */
package com.garlevel.miniframework;

import android.graphics.Bitmap;
import com.garlevel.gtantra.GFont;
import java.util.HashMap;
import java.util.Map;

/** The fonts, images and corner boxes that a container file names by slot number; set before the file is loaded. */
public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();
    /**
     * A slot set twice keeps the later font, and an unset slot reads back as null.
     */
    private final Map<Integer, GFont> fonts = new HashMap<>();
    private final Map<Integer, Bitmap> images = new HashMap<>();
    private final Map<Integer, CornersPNGBox> boxes = new HashMap<>();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public void setFontResource(int slot, GFont font) {
        fonts.put(slot, font);
    }

    GFont getFontResource(int slot) {
        return fonts.get(slot);
    }

    public void setImageResource(int slot, Bitmap image) {
        images.put(slot, image);
    }

    public Bitmap getImageResource(int slot) {
        return images.get(slot);
    }

    public void setPNGBoxResource(int slot, CornersPNGBox box) {
        boxes.put(slot, box);
    }

    CornersPNGBox getPNGBoxResource(int slot) {
        return boxes.get(slot);
    }

    /**
     * Empties all three maps together, so later reads return null until the slots are set again.
     */
    public void clear() {
        fonts.clear();
        images.clear();
        boxes.clear();
    }
}

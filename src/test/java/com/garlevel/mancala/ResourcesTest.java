/*
 * Checks three things: that the generated R keeps given resource numbers, that the delete-profile
 * and share layouts contain the views their ids name, and that text on the game's placeholder
 * images stays readable. Readability is measured by sampling one pixel of an asset and computing
 * the luminance contrast ratio against the text colour. That ratio runs from 1 for equal colours
 * to 21 for black on white.
 */
package com.garlevel.mancala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import com.garlevel.gtantra.GFont;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** aapt's R keeps the numbers of the given R.java, and the dialogs' layouts hold the views they look up. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void idsKeepTheGivenNumbersAndLayoutsHoldTheirViews() {
        // Exact values, so any renumbering of this layout or raw resource fails here.
        assertEquals(2131427371, R.layout.delete_profile);
        assertEquals(2131623956, R.raw.splash);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Inflated with no parent; each id the dialog code looks up must then be found in it.
        View dialog = activity.getLayoutInflater().inflate(R.layout.delete_profile, null);
        for (int id : new int[] {R.id.txt_secreteKey, R.id.txt_userid, R.id.btn_confirm, R.id.btn_delete_cancel}) {
            assertNotNull(dialog.findViewById(id));
        }
        View share = activity.getLayoutInflater().inflate(R.layout.custom, null);
        for (int id : new int[] {R.id.relative, R.id.facebook_OK, R.id.cancle}) {
            assertNotNull(share.findViewById(id));
        }
        assertEquals("Mancala", activity.getString(R.string.app_name));
    }

    /**
     * The balance's gold text (GFONT_GOLD, font slot 3) on the coin placeholder, the market's black "No Items." on its
     * list, the brown labels on the pressed buttons, the turn banner's amber text, and the turn clock on its image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void placeholdersKeepTheirTextReadable() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // 3 is the ratio asked of large text, and 4.5 below is for the list's ordinary text.
        assertTrue(contrast(pixel(activity, "coin_icon"), 0xFFFFC107) >= 3);
        int button = pixel(activity, "box1_image");
        // The button carries both brown and white text, so both must reach 3.
        assertTrue(contrast(button, 0xFF4E2A12) >= 3 && contrast(button, Color.WHITE) >= 3);
        assertTrue(contrast(activity.getColor(R.color.listViewBg), Color.BLACK) >= 4.5);
        for (String pressed : new String[] {"box0_sel_image", "box1_sel_image", "box3_sel_image", "box3_sel_image_green", "big_button_press_image"}) {
            assertTrue(pressed, contrast(pixel(activity, pressed), 0xFF4E2A12) >= 3);
        }
        assertTrue(contrast(pixel(activity, "your_turn_image"), 0xFFFFD54F) >= 3);
        int clock = image(activity, "timer_image").getWidth();
        // The clock text starts time_padding in and is as wide as "00:40" in font 26; together
        // these must fit within the clock image's width.
        assertTrue("the turn clock's text stays on its image", MancalaEngine.time_padding + new GFont(26, 0).getStringWidth("00:40") <= clock);
    }

    private static Bitmap image(Activity activity, String name) throws Exception {
        return BitmapFactory.decodeStream(activity.getAssets().open("all/" + name + ".png"));
    }

    private static int pixel(Activity activity, String name) throws Exception {
        // One pixel at (20, 20) is taken as the image's background colour.
        return image(activity, name).getPixel(20, 20);
    }

    private static double contrast(int one, int other) {
        // Adding 0.05 to each relative luminance keeps black from dividing by zero: white on black
        // gives 1.05 / 0.05 = 21.
        double a = Color.luminance(one) + 0.05;
        double b = Color.luminance(other) + 0.05;
        return Math.max(a, b) / Math.min(a, b);
    }
}

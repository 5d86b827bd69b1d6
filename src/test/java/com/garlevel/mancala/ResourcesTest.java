package com.garlevel.mancala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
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
        assertEquals(2131427371, R.layout.delete_profile);
        assertEquals(2131623956, R.raw.splash);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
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

    /** The balance's gold text (GFONT_GOLD, font slot 3) on the coin placeholder, and the market's black "No Items." on its list. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void placeholdersKeepTheirTextReadable() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        int coin = BitmapFactory.decodeStream(activity.getAssets().open("all/coin_icon.png")).getPixel(20, 20);
        assertTrue(contrast(coin, 0xFFFFC107) >= 3);
        int button = BitmapFactory.decodeStream(activity.getAssets().open("all/box1_image.png")).getPixel(20, 20);
        assertTrue(contrast(button, 0xFF4E2A12) >= 3 && contrast(button, Color.WHITE) >= 3);
        assertTrue(contrast(activity.getColor(R.color.listViewBg), Color.BLACK) >= 4.5);
    }

    private static double contrast(int one, int other) {
        double a = Color.luminance(one) + 0.05;
        double b = Color.luminance(other) + 0.05;
        return Math.max(a, b) / Math.min(a, b);
    }
}

/*
 * Starts the game so that the shared Resources holds its images, then opens MemoryActivity. Its
 * scrolling list must show one view per loaded image, followed by a single line starting "Heap
 * Size".
 */
package com.garlevel.mancala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The debug screen lists the images the game has loaded, and their size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MemoryActivityTest {

    @Test
    public void listsEveryLoadedImageThenTheTotal() {
        GameHost.start();
        int loaded = com.garlevel.util.Resources.getInstance().getImages().size();
        // With no images loaded, the count check below would pass on a bare list, so the test
        // first requires at least one.
        assertTrue(loaded > 0);
        MemoryActivity screen = Robolectric.buildActivity(MemoryActivity.class).setup().get();
        // The activity's content view holds a ScrollView, and the list is that ScrollView's only
        // child.
        ScrollView scroll = (ScrollView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup list = (ViewGroup) scroll.getChildAt(0);
        // One row per image plus the closing total: with 5 images, 6 children.
        assertEquals(loaded + 1, list.getChildCount());
        assertTrue(list.getChildAt(0) instanceof ImageView);
        assertTrue(((TextView) list.getChildAt(loaded)).getText().toString().startsWith("Heap Size"));
    }
}

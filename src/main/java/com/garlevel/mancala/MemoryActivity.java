/*
 * Shows every bitmap in the shared Resources image table in a vertical scrolling list, followed by
 * one text line with an estimated memory total for the bitmaps shown.
 */
package com.garlevel.mancala;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlevel.util.Resources;

import java.util.Hashtable;
import java.util.Iterator;

public class MemoryActivity extends Activity {
    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout innerLayout = new LinearLayout(this);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        // The keys are copied into an array so each bitmap can be fetched by index. If the table
        // is empty, the list is empty and the total reads 0 KB.
        Hashtable imageHash = Resources.getInstance().getImages();
        Object[] objKey = imageHash.keySet().toArray();
        long heapSize = 0;
        // Imageview for Images
        for (int i = 0; i < imageHash.keySet().size(); i++) {
            Bitmap bm = (Bitmap) imageHash.get(objKey[i]);
            ImageView imgView = null;
            // Recycled bitmaps are skipped. They are neither shown nor counted in the total.
            if (!bm.isRecycled()) {
                imgView = new ImageView(this);
                imgView.setImageBitmap(bm);
                innerLayout.addView(imgView);
                // The estimate assumes two bytes per pixel, so a 100 by 50 bitmap adds 10000
                // bytes.
                heapSize += bm.getWidth() * bm.getHeight() * 2;
            }
        }
        TextView txtHeapSize = new TextView(this);
        // Integer division rounds down to whole kilobytes, so 10000 bytes shows as 9 KB.
        txtHeapSize.setText("Heap Size     ::" + heapSize / 1024 + " KB");
        innerLayout.addView(txtHeapSize);

        scrollView.addView(innerLayout);
        setContentView(scrollView);
    }

    protected void onCreateOldes(Bundle saveInstance) {
        super.onCreate(saveInstance);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout innerLayout = new LinearLayout(this);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        Iterator it = null;
        it.hasNext();
        throw null;
    }
}

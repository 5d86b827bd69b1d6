/*
 * Shows a house ad as a dialog whose custom view draws the ad's image centred on a translucent
 * dark backdrop. A released tap is shifted into image coordinates and matched against the ad's
 * regions. Any match other than close opens its text as a view intent, and every match dismisses
 * the dialog. The dismiss listener then resets the ad status, restarts the game canvas thread and
 * reports the ad closed.
 */
package com.garlevel.adssdk.housead;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import com.garlevel.adssdk.AppOnAdActivity;
import com.garlevel.adssdk.AppOnAds;
import com.garlevel.util.GameActivity;

/**
 * Shows the house ad's image centred over the game. A tap on one of its regions does what the
 * region names: "close" closes the ad, anything else is a link opened in the store or the browser,
 * and closes the ad. Closing the ad lets the game go on.
 */
public class HouseAdDialog extends Dialog {
    private final HouseAd houseAd = new HouseAd();

    public HouseAdDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xcc000000));
        setContentView(new AdView(context));
        // This listener runs on any dismissal, including a back-key cancel, so the game thread is
        // restarted however the ad closes.
        setOnDismissListener(dialog -> {
            AppOnAdActivity.apponAds.setShowDialog(AppOnAds.STATUS_NO_DIALOG);
            if (GameActivity.getInstance() != null) {
                GameActivity.getInstance().getCanvas().threadStart();
            }
            AppOnAdActivity.apponAds.onAdClosed();
        });
    }

    public HouseAd getHouseAd() {
        return houseAd;
    }

    /** The region under a tap on the image, or null. */
    HouseAdEvent eventAt(int x, int y) {
        // Regions are checked in list order, so where two overlap the first one listed wins.
        for (HouseAdEvent event : houseAd.getHouseAdEvents()) {
            if (event.getRect().contains(x, y)) {
                return event;
            }
        }
        return null;
    }

    private class AdView extends View {
        AdView(Context context) {
            super(context);
        }

        private Bitmap image() {
            return houseAd.getLoadedImage();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Bitmap image = image();
            if (image != null && !image.isRecycled()) {
                canvas.drawBitmap(image, (getWidth() - image.getWidth()) / 2f, (getHeight() - image.getHeight()) / 2f, null);
            } else {
                canvas.drawColor(Color.BLACK);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent motion) {
            Bitmap image = image();
            // Only the release counts; returning true for the other actions keeps the gesture
            // coming to this view, so its ACTION_UP arrives.
            if (motion.getAction() != MotionEvent.ACTION_UP || image == null) {
                return true;
            }
            // Subtracting the same offset onDraw used makes the tap relative to the image: in a
            // 1000-wide view with a 600-wide image, a tap at x 500 becomes 300.
            HouseAdEvent event = eventAt((int) motion.getX() - (getWidth() - image.getWidth()) / 2,
                    (int) motion.getY() - (getHeight() - image.getHeight()) / 2);
            if (event == null) {
                return true;
            }
            if (!"close".equalsIgnoreCase(event.getEvent())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.getEvent()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A link no activity can open is only logged; the dialog still closes below.
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dismiss();
            return true;
        }
    }
}

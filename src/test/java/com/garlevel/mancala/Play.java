package com.garlevel.mancala;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): runs the game, then each tap of -Dtaps="x,y x,y ..." (points on the
 * 1280x800 design; "wN" waits N frames, at 30 a second), writing the screen to -Dout (target/screens) after each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    @Test
    public void play() throws Exception {
        File out = new File(System.getProperty("out", "target/screens"));
        // The device keeps the app's data from run to run (-Ddata, target/play-data; delete it to
        // start as a new install).
        File kept = new File(System.getProperty("data", "target/play-data"));
        File prefs = new File(org.robolectric.RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
        copy(kept, prefs);
        GameHost host = GameHost.start();
        host.shot(new File(out, "00.png"));
        int step = 1;
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty()) {
                continue;
            }
            if (tap.startsWith("w")) {
                // Frames at the game's pace, so that answers from the network come in between them.
                for (int frame = Integer.parseInt(tap.substring(1)); frame > 0; frame--) {
                    host.frames(1);
                    Thread.sleep(33);
                }
            } else {
                String[] xy = tap.split(",");
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    // A dialog over the game takes the tap, as on a device.
                    touch(dialog.getWindow().getDecorView(), Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
                } else {
                    host.tapDesign(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
                }
                host.frames(20);
            }
            host.shot(new File(out, String.format("%02d.png", step++)));
            System.out.println("screen " + step + ": state " + MancalaCanvas.getGamestate());
            if (host.controller.get().isFinishing()) {
                // The game has ended itself (Exit, a deleted profile): the run ends with it.
                break;
            }
        }
        host.frames(1);
        // The app is left as a device leaves it (paused, stopped), which stores what it keeps.
        host.controller.pause().stop();
        copy(prefs, kept);
    }

    private static void touch(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x - at[0], y - at[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void copy(File from, File to) throws java.io.IOException {
        File[] files = from.listFiles();
        to.mkdirs();
        for (File file : files == null ? new File[0] : files) {
            java.nio.file.Files.copy(file.toPath(), new File(to, file.getName()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }
}

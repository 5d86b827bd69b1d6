package com.garlevel.mancala;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs the game as its launcher starts it, frame by frame, with taps and screenshots. */
final class GameHost {
    final ActivityController<MancalaMidlet> controller;
    final MancalaCanvas canvas;

    private GameHost(ActivityController<MancalaMidlet> controller) {
        this.controller = controller;
        this.canvas = MancalaCanvas.getInstance();
    }

    /** Starts the launcher activity and lets the splash pass. The host plays every sound as a short one. */
    static GameHost start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        GameHost host = new GameHost(Robolectric.buildActivity(MancalaMidlet.class).setup());
        host.frames(40);
        return host;
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            canvas.update();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        frames(2);
    }

    /** A tap on a point of the 1280x800 design. */
    void tapDesign(int x, int y) {
        tap(x * Constants.SCREEN_WIDTH / 1280, y * Constants.SCREEN_HEIGHT / 800);
    }

    Bitmap screen() {
        Bitmap bitmap = Bitmap.createBitmap(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
        canvas.paint(new Canvas(bitmap));
        return bitmap;
    }

    void shot(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Ends this run, as leaving the app does, so that the next start begins afresh. */
    void stop() {
        controller.pause().stop().destroy();
    }
}

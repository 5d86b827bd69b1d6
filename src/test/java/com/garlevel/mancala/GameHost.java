package com.garlevel.mancala;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs the game as its launcher starts it, frame by frame, with taps and screenshots. */
final class GameHost {
    final ActivityController<MancalaMidlet> controller;
    final MancalaCanvas canvas;

    private GameHost(ActivityController<MancalaMidlet> controller) {
        this.controller = controller;
        this.canvas = MancalaCanvas.getInstance();
    }

    /** Starts the launcher activity in a fresh process and lets the splash pass. The host plays every sound as a short one. */
    static GameHost start() {
        freshProcess();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        GameHost host = new GameHost(Robolectric.buildActivity(MancalaMidlet.class).setup());
        host.frames(40);
        return host;
    }

    /** What a new process begins with: no singletons, no match; the app's stored data stays. */
    static void freshProcess() {
        try {
            // The old process's socket goes with it.
            Object socket = get(com.garlevel.multiplyer.WebSocketClientHelper.class, "inst");
            if (socket != null && get(socket, "ws") != null) {
                ((okhttp3.WebSocket) get(socket, "ws")).cancel();
                Thread.sleep(100);
            }
            set(com.garlevel.multiplyer.WebSocketClientHelper.class, "inst", null);
            set(MancalaCanvas.class, "instance", null);
            set(com.gamealive.RestHelper.class, "instance", null);
            set(com.garlevel.util.SoundManager.class, "manager", null);
            set(com.garlevel.util.GlobalStorage.class, "instance", null);
            set(Coins.class, "instance", null);
            set(com.garlevel.menu.ProfileDeleteButton.class, "instance", null);
            set(com.garlevel.multiplyer.MultiplayerHandler.class, "instance", null);
            set(com.garlevel.rateus.RateUs.class, "instance", null);
            set(com.garlevel.adssdk.videoads.RewardedVideoAd.class, "videoAd", null);
            set(com.garlevel.adssdk.AppOnAdActivity.class, "apponAds", null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        com.server.ServerConstant.USER_PROFILE = new com.server.UserProfile();
        com.server.ServerConstant.AUTH_TOKEN = null;
        Constants.isReconnting = false;
        Constants.isWaitingForOpp = false;
        Constants.isOpponentProcesing = false;
        com.garlevel.multiplyer.MultiplayerHandler.offlinePackets.clear();
        Constants.UserInputRoomName = null;
        com.garlevel.multiplyer.MultiplayerHandler.isReplayButtonClick = false;
        com.garlevel.multiplyer.MultiplayerHandler.isInsideProcess = false;
        com.garlevel.multiplyer.MultiplayerHandler.isReconnectDone = false;
        com.garlevel.multiplyer.MultiplayerHandler.isGameDisconnected = false;
        ProfileMenu.Username = "Anonymous";
        ProfileMenu.FLAG_ID = -1;
        ProfileMenu.picUrl = null;
        com.garlevel.customcontrols.ProfilePicControl.profilePic = null;
        Constants.IS_PLAYIN_ONLINE = false;
        Constants.IS_NOT_HOST = false;
        Constants.IS_BOT = false;
        Constants.resetOpponentDetails();
        com.garlevel.multiplyer.WebSocketClientHelper.REAL_TIME_CLIENT_ID = 0;
        UIMove.gameEnd = false;
        MancalaEngine.processingGame = false;
        MancalaEngine.gameWin = false;
        MancalaEngine.isplayingBasics = false;
        MancalaEngine.isplayingRules = false;
        MancalaEngine.isplayingSrategy = false;
        KalahBoardState.dummymode = false;
        MancalaCanvas.rewardDay = 0;
        com.garlevel.rateus.RateUs.rateNever = false;
        com.garlevel.rateus.RateUs.GAMEPLAY_COUNT = 0;
        com.garlevel.rateus.RateUs.isWin = false;
    }

    private static Object get(Object owner, String field) throws ReflectiveOperationException {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    private static void set(Class<?> type, String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Leaves the app, then starts it again in a new process. */
    GameHost restart() {
        stop();
        return start();
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            canvas.update();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(33));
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

    /** Taps a pit: side 0 is the bottom row, side 1 the top; pits count from the left. */
    void tapPit(int side, int pit) {
        tapDesign(250 + pit * 156, side == 0 ? 490 : 310);
    }

    /** Waits until the move in play has settled and the game waits for a tap. */
    void settle() {
        for (int i = 0; i < 2000 && (MancalaEngine.processingGame || MancalaCanvas.getGamestate() == 11
                || (MancalaCanvas.getGamestate() == 6 && MancalaEngine.gs.CurrentPlayer() == 1
                && MancalaEngine.player2.equals("computer"))); i++) {
            frames(1);
        }
    }

    /** Plays side 0 (and side 1 when it is a person) by its rightmost pit with stones, to the result. */
    void playToEnd() {
        for (int move = 0; move < 300 && MancalaCanvas.getGamestate() != 13; move++) {
            settle();
            if (MancalaCanvas.getGamestate() != 6) {
                frames(1);
                continue;
            }
            int side = MancalaEngine.gs.CurrentPlayer();
            for (int pit = 5; pit >= 0; pit--) {
                if (MancalaEngine.gs.isValidMove(pit)) {
                    tapPit(side, pit);
                    break;
                }
            }
        }
    }

    /** Puts a position on the board, stones included, as the lessons do. */
    void setPosition(int[][] grid, int store0, int store1) {
        BoardState gs = MancalaEngine.gs;
        MancalaEngine.uimove.removeAllEle();
        gs.setToZero();
        gs.score[0] = store0;
        gs.score[1] = store1;
        gs.setDisplayScore(0, store0);
        gs.setDisplayScore(1, store1);
        for (int side = 0; side < 2; side++) {
            for (int pit = 0; pit < 6; pit++) {
                gs.setGrid(side, pit, grid[side][pit]);
                gs.setDisplayStonesAt(side, pit, grid[side][pit]);
                for (int i = 0; i < grid[side][pit]; i++) {
                    MancalaEngine.uimove.StonesVector.addElement(new Stone(side, pit, -1, -1, i));
                }
            }
        }
    }

    Bitmap screen() {
        Bitmap bitmap = Bitmap.createBitmap(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
        canvas.paint(new Canvas(bitmap));
        return bitmap;
    }

    /** The screen, with a dialog that shows over the game. */
    void shot(File file) throws IOException {
        Bitmap screen = screen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View view = dialog.getWindow().getDecorView();
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            Canvas over = new Canvas(screen);
            over.translate(at[0], at[1]);
            view.draw(over);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Ends this run, as leaving the app does, so that the next start begins afresh. */
    void stop() {
        controller.pause().stop().destroy();
    }
}

/*
 * Draws a delete-profile button, a box image with an icon centered on it, and turns a tap on it
 * into a ProfileDeleteDialog. load must run first so the image sizes are known. paint positions
 * the button and marks it shown only while MancalaCanvas reports game state 2. A tap opens the
 * dialog only when the touch both starts and ends inside the button, and one shared instance holds
 * the position, size and press flags.
 */
package com.garlevel.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import android.app.AlertDialog;

import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.mancala.Constants;
import com.garlevel.mancala.MancalaCanvas;
import com.garlevel.mancala.MancalaMidlet;
import com.garlevel.util.GameActivity;
import com.garlevel.util.GlobalStorage;
import com.garlevel.util.Util;
import com.server.ServerConstant;

public class ProfileDeleteButton {
    int avtarButtonX;
    int avtarButtonY;
    int buttonWidth;
    int buttonHeight;
    int iconWidth;
    int iconHeight;
    /**
     * True only after a paint in game state 2 succeeded, so touches are ignored until the button
     * has actually been drawn.
     */
    boolean isShowingAvatarButton = false;

    public static ProfileDeleteButton instance;
    /**
     * Set when a touch starts inside the button, so a drag that begins elsewhere never opens the
     * dialog.
     */
    boolean isPressedAvatarButton = false;

    ProfileDeleteDialog deleteDialog;

    public static ProfileDeleteButton getInstance() {
        if (instance == null) {
            instance = new ProfileDeleteButton();
        }
        return instance;
    }

    public int getButtonWidth() {
        return buttonWidth;
    }

    public int getButtonHeight() {
        return buttonHeight;
    }

    /**
     * Sizes stay zero until this runs, which leaves an empty hit area; the box image, not the
     * icon, defines the tappable rectangle.
     */
    public void load() {
        isShowingAvatarButton = false;
        Constants.DELETE_PROFILE_IMAGE.loadImage();
        Constants.BOX1_IMAGE.loadImage();
        buttonWidth = Constants.BOX1_IMAGE.getWidth();
        buttonHeight = Constants.BOX1_IMAGE.getHeight();
        iconWidth = Constants.DELETE_PROFILE_IMAGE.getWidth();
        iconHeight = Constants.DELETE_PROFILE_IMAGE.getHeight();
    }


    public void paint(Canvas canvas, Paint paint) {
        try {
            // Outside game state 2 the button is flagged as not shown, which also makes
            // pointerPressed reject touches.
            if (MancalaCanvas.getGamestate() != 2) {
                isShowingAvatarButton = false;
                return;
            }
            avtarButtonX = Util.getScaleValue(4, Constants.X_SCALE);
            avtarButtonY = Util.getScaleValue(5, Constants.Y_SCALE);

            paintSponserAD(canvas, paint);
            isShowingAvatarButton = true;
        } catch (Exception e) {

        }
    }

    public void paintSponserAD(Canvas canvas, Paint paint) {
        GraphicsUtil.drawBitmap(canvas, Constants.BOX1_IMAGE.getImage(), avtarButtonX, avtarButtonY, 0, paint);
        // Subtraction binds tighter than the shift, so each offset is half the size difference: a
        // 100-pixel box and a 60-pixel icon give (100 - 60) >> 1 = 20, centering the icon.
        GraphicsUtil.drawBitmap(canvas, Constants.DELETE_PROFILE_IMAGE.getImage(), avtarButtonX + (buttonWidth - iconWidth >> 1), avtarButtonY + (buttonHeight - iconHeight >> 1), 0, paint);

    }

    public void pointerPressed(int x, int y) {
        if (MancalaCanvas.getGamestate() != 2) {
            return;
        }
        if (isShowingAvatarButton && Util.isInRect(avtarButtonX, avtarButtonY, buttonWidth, buttonHeight, x, y)) {
            isPressedAvatarButton = true;
        }
    }

    public void pointerReleased(int x, int y) {
        // Returning here skips the reset below, so an armed press stays armed until a release
        // arrives in state 2.
        if (MancalaCanvas.getGamestate() != 2) {
            return;
        }
        if (isPressedAvatarButton) {
            if (Util.isInRect(avtarButtonX, avtarButtonY, buttonWidth, buttonHeight, x, y)) {

                // The outer runnable posts the inner one, so the dialog is built on a later turn
                // of GameActivity's handler queue rather than during touch handling.
                GameActivity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        GameActivity.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                deleteDialog = new ProfileDeleteDialog(MancalaMidlet.getInstance());
                                // Android raises a window error when a dialog is shown over a
                                // finishing activity, so the dialog is shown only while the
                                // activity is alive.
                                if (!GameActivity.getInstance().isFinishing()) {
                                    deleteDialog.show();
                                }

                            }
                        });
                    }
                });
            }
        }
        isPressedAvatarButton = false;
    }


    /**
     * OK clears global storage, resets the stored profile, finishes the activity and kills the
     * process; if building or showing the alert throws, the same teardown runs anyway.
     */
    private void showSucessMessage() {

        GameActivity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(GameActivity.getInstance());
                    alertDialog.setMessage("Profile deleted successfully.");
                    alertDialog.setTitle("Delete Profile");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("OK", (dialog, which) -> {
                        dialog.cancel();
                        GlobalStorage.getInstance().clear();
                        ServerConstant.USER_PROFILE.deleteOrResetRms();
                        GameActivity.getInstance().finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    });

                    AlertDialog alert11 = alertDialog.create();
                    alert11.setCanceledOnTouchOutside(false);
                    alert11.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    GlobalStorage.getInstance().clear();
                    ServerConstant.USER_PROFILE.deleteOrResetRms();
                    GameActivity.getInstance().finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }


            }
        });

    }
}

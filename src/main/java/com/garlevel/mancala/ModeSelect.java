/*
 * Builds and runs the mode selection menu from the "/modeSelect.menuex" layout. A single event
 * manager routes control events to sound feedback, shared game flags and MancalaCanvas state
 * changes. The menu has three states. The default state hides both option groups, while the
 * offline and online states each show one group. The paint pass highlights the button that matches
 * the state. The online path checks connectivity, a maintenance flag and a server version before
 * it opens the online group and refreshes those server values asynchronously. Pointer input is
 * passed straight to the container.
 */
package com.garlevel.mancala;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.garlevel.adssdk.CustomAnalytics;
import com.garlevel.gtantra.GTantra;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.miniframework.controls.ToggleIconControl;
import com.garlevel.multiplyer.MultiplayerHandler;
import com.garlevel.util.GameActivity;
import com.garlevel.util.SoundManager;
import com.gamealive.GameAliveResponce;
import com.gamealive.RestHelper;
import com.server.ServerConstant;

import org.json.JSONObject;

public class ModeSelect {
    /**
     * Stays unset if loading fails, because that exception is only printed.
     */
    ScrollableContainer modeSelectContainer;
    /**
     * Set before a dialog is posted and cleared only by that dialog's buttons. It keeps repeated
     * taps from stacking maintenance or update dialogs.
     */
    boolean isDialogOpen = false;
    int state;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_OFFLINE = 1;
    public static final int MODE_ONLINE = 2;

    public int getState() {
        return state;
    }

    public ModeSelect() {
        // Loading must come first, because setState looks up controls inside modeSelectContainer.
        loadModeSelect();
        setState(MODE_DEFAULT);
    }

    public ScrollableContainer getModeSelectContainer() {
        return modeSelectContainer;
    }

    public void loadModeSelect() {
        // Fonts and images are registered in numbered ResourceManager slots before
        // Util.loadContainer reads the layout.
        ResourceManager.getInstance().setFontResource(0, MancalaCanvas.GFONT_BROWN);
        ResourceManager.getInstance().setFontResource(1, MancalaCanvas.GFONT_BROWN_SMALL);
        ResourceManager.getInstance().setImageResource(0, Constants.MENU_BG_IMAGE.getImage());
        ResourceManager.getInstance().setImageResource(1, Constants.BOX0_IMAGE.getImage());
        ResourceManager.getInstance().setImageResource(2, Constants.BOX0_SEL_IMAGE.getImage());
        ResourceManager.getInstance().setImageResource(3, Constants.TRIANGLE_ARROW.getImage());
        ResourceManager.getInstance().setImageResource(4, Constants.BOX3_IMAGE.getImage());
        ResourceManager.getInstance().setImageResource(5, Constants.BOX3_SEL_IMAGE.getImage());

        ResourceManager.getInstance().setImageResource(6, Constants.BOX1_IMAGE.getImage());
        ResourceManager.getInstance().setImageResource(7, Constants.BOX1_SEL_IMAGE.getImage());

        ResourceManager.getInstance().setImageResource(8, Constants.BACK_IMAGE.getImage());

        ResourceManager.getInstance().setImageResource(9, Constants.MUSIC_ON_IMAGE.getImage());
        ResourceManager.getInstance().setImageResource(10, Constants.MUSIC_OFF_IMAGE.getImage());
        ResourceManager.getInstance().setImageResource(11, Constants.SOUND_ON_IMAGE.getImage());
        ResourceManager.getInstance().setImageResource(12, Constants.SOUND_OFF_IMAGE.getImage());

        try {
            // The layout is loaded with a 1280 by 800 reference size together with the current
            // Constants.SCREEN_WIDTH and SCREEN_HEIGHT.
            modeSelectContainer = Util.loadContainer(GTantra.getFileByteData("/modeSelect.menuex", GameActivity.getInstance()), 1280, 800, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, true);

            // 17: music toggle, 18: sound toggle
            ((ToggleIconControl) Util.findControl(modeSelectContainer, 17)).setToggleSelected(SoundManager.getInstance().isMusicOff());
            ((ToggleIconControl) Util.findControl(modeSelectContainer, 18)).setToggleSelected(SoundManager.getInstance().isSoundOff());
            ((TextControl) Util.findControl(modeSelectContainer, 14)).setText("Play with Friend");
            // Control 15 gets its label and green backgrounds here, replacing whatever the layout
            // file set.
            TextControl onlineBTN = (TextControl) Util.findControl(modeSelectContainer, 15);
            onlineBTN.setText("Random");
            onlineBTN.setBgImage(Constants.BOX3_IMAGE_GREEN.getImage());
            onlineBTN.setSelectionBgImage(Constants.BOX3_SEL_IMAGE_GREEN.getImage());

            // Realigned after the text and image changes above so the container reflects them.
            Util.reallignContainer(modeSelectContainer);
            modeSelectContainer.setEventManager(new EventManager() {
                @Override
                public void event(Event event) {
                    // Event id 4 is dispatched by the id of the source control. Every branch stops
                    // the current sound before it plays sound 6, so the feedback sounds never
                    // overlap.
                    if (event.getEventId() == 4) {
                        switch (event.getSource().getId()) {
                            case 2: // offline modes
                                SoundManager.getInstance().stopSound();
    							SoundManager.getInstance().playSound(6);
                                // The guard skips setState, and with it the visibility change and
                                // realignment, when the offline group is already showing.
                                if (getState() != MODE_OFFLINE)
                                    setState(MODE_OFFLINE);
                                break;
                            case 3: // online modes
                                SoundManager.getInstance().stopSound();
    							SoundManager.getInstance().playSound(6);
                                // Without a connection the state does not change. Only
                                // Constants.connection_popup is raised.
                                if (GameActivity.checkInternetConnection()) {

                                    // Maintenance is checked before version. While a dialog is
                                    // open, the early return leaves the handler without doing
                                    // anything else.
                                    if (ServerConstant.SERVER_MAINTAINCE) {
                                        if (isDialogOpen) {
                                            return;
                                        } else {
                                            showUserDialog("Maintenance Break", "Server under maintenance. Services will be resumed soon", 2);
                                        }

                                    } else if (ServerConstant.SERVER_MULTIPLAYER_VERSION > 7) {
                                        if (isDialogOpen) {
                                            return;
                                        } else {
                                            showUserDialogUpdate("Update Required!", "Please download the latest version from Google Play to play Multiplayer!", 1);
                                        }

                                    } else {
                                        // The state switches to online before the request, so the
                                        // group appears at once. The request can only change the
                                        // values tested above, and those take effect on a later
                                        // tap of control 3.
                                        if (getState() != MODE_ONLINE)
                                            setState(MODE_ONLINE);

                                        RestHelper.getInst().gameConfig(new GameAliveResponce() {
                                            @Override
                                            public void handleResponce(JSONObject response, VolleyError error) {
                                                // The response is logged before its fields are read.
                                                System.out.println("VOLLEY: playBTN gameConfig success: " + response.toString());
                                                try {
                                                    // ServerConstant is updated only when Result equals
                                                    // "OK" ignoring case. Each key is optional, and an
                                                    // absent key leaves the current value in place.
                                                    if (response.getString("Result").equalsIgnoreCase("OK")) {
                                                        JSONObject data = response.getJSONObject("Data");
                                                        if (data.has("SERVER_MAINTAINCE")) {
                                                            ServerConstant.SERVER_MAINTAINCE = data.getBoolean("SERVER_MAINTAINCE");
                                                        }
                                                        if (data.has("MULTIPLAYER_VERSION")) {
                                                            ServerConstant.SERVER_MULTIPLAYER_VERSION = data.getInt("MULTIPLAYER_VERSION");
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    System.out.println("exceptin gameConfig playBTN =====================######");
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, new GameAliveResponce() {
                                            @Override
                                            public void handleResponce(JSONObject response, VolleyError error) {
                                                // The error is checked for null before its message
                                                // is read.
                                                System.out.println("VOLLEY: gameConfig playBTN  error: " + error);
                                                if (error != null)
                                                    System.out.println("VOLLEY: gameConfig playBTN  error: " + error.getMessage());
                                            }
                                        });
                                    }
                                } else {
                                    Constants.connection_popup = true;
                                }

                                break;

                            // Player 2 becomes the computer, and the online flags are cleared so
                            // an earlier online choice does not carry into this game.
                            case 9: // play with computer
                                SoundManager.getInstance().stopSound();
    							SoundManager.getInstance().playSound(6);
                                MancalaCanvas.OnlineWithRadom = false;
                                MancalaCanvas.OnlineWithFriend = false;
                                Constants.IS_PLAYIN_ONLINE = false;
                                MancalaEngine.setPlayer1("interactive");
                                MancalaEngine.setPlayer2("computer");
                                MancalaCanvas.getInstance().setGamestate(15);
                                break;

                            // Both sides are interactive. This path goes to game state 28 and also
                            // reports an offline two player play to CustomAnalytics.
                            case 10: // two players on one device
                                SoundManager.getInstance().stopSound();
    							SoundManager.getInstance().playSound(6);
                                MancalaCanvas.OnlineWithRadom = false;
                                MancalaCanvas.OnlineWithFriend = false;
                                Constants.IS_PLAYIN_ONLINE = false;
                                MancalaEngine.setPlayer1("interactive");
                                MancalaEngine.setPlayer2("interactive");
                                CustomAnalytics.OfflinePlay("TWO_PLAYER", "");
                                MancalaCanvas.getInstance().setGamestate(28);
                                break;

                            // Random matchmaking clears both friend flags and OPPONENT_JOIN before
                            // game state 28 is entered.
                            case 15: // online with random opponent
                                SoundManager.getInstance().stopSound();
    							SoundManager.getInstance().playSound(6);
                                MancalaCanvas.OnlineWithRadom = true;
                                MancalaCanvas.OnlineWithFriend = false;
                                MultiplayerHandler.isAtuallyInPlayWithFriends = false;
                                MultiplayerHandler.isPlayWithFirend = false;
                                Constants.OPPONENT_JOIN = false;
                                Constants.IS_PLAYIN_ONLINE = true;
                                MancalaCanvas.getInstance().setGamestate(28);
                                break;

                            // This mirrors the random case with the friend flags set instead. Only
                            // OnlineWithRadom is cleared.
                            case 14: // online with friend
                                SoundManager.getInstance().stopSound();
    							SoundManager.getInstance().playSound(6);
                                MancalaCanvas.OnlineWithFriend = true;
                                MultiplayerHandler.isAtuallyInPlayWithFriends = true;
                                MultiplayerHandler.isPlayWithFirend = true;
                                MancalaCanvas.OnlineWithRadom = false;
                                Constants.OPPONENT_JOIN = false;
                                Constants.IS_PLAYIN_ONLINE = true;
                                MancalaCanvas.getInstance().setGamestate(28);
                                break;

                            // Resetting to the default state hides both option groups, so the menu
                            // opens collapsed the next time it is shown.
                            case 16: // back
                                setState(MODE_DEFAULT);
                                SoundManager.getInstance().stopSound();
    							SoundManager.getInstance().playSound(6);

                                Util.reallignContainer(modeSelectContainer);
                                Constants.IS_MENU_SCREEN_FROM_BACK = false;
                                MancalaCanvas.getInstance().setGamestate(2);
                                break;

                        }
                    } else if (event.getEventId() == 2) {
                        switch (event.getSource().getId()) {
                            case 18:
                                SoundManager.getInstance().stopSound();
    							SoundManager.getInstance().playSound(6);
                                SoundManager.getInstance().soundSwitchToggle();
                                break;
                            case 17:
                                SoundManager.getInstance().stopSound();
    							SoundManager.getInstance().playSound(6);
                                SoundManager.getInstance().setMusicToggle();
                                break;
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set synchronously, before the dialog is posted to GameActivity's handler, so a
     * second tap is blocked even before the dialog appears.
     */
    private void showUserDialogUpdate(final String title, final String msg, final int i) {
        isDialogOpen = true;
        GameActivity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GameActivity.getInstance());
                alertDialogBuilder.setTitle(title).setMessage(msg).setPositiveButton("Download Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        isDialogOpen = false;
                        try {
                            // The market URI is tried first. If startActivity throws, the Play
                            // Store web page is opened instead. The activity is finished in either
                            // case.
                            GameActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garlevel.mancala")));
                        } catch (Exception e) {
                            GameActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garlevel.mancala&hl=en_IN")));
                        }
                        GameActivity.getInstance().finish();
                    }
                }).setCancelable(false).setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        isDialogOpen = false;
                        dialog.dismiss();

                        try {
                            dialog.dismiss();
                        } catch (Throwable e) {
                        }
                    }
                });
                // Create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

    }

    /**
     * This is the same posting pattern as showUserDialogUpdate, but with a single OK button that
     * dismisses the dialog and clears isDialogOpen.
     */
    private void showUserDialog(final String title, final String msg, final int i) {
        isDialogOpen = true;
        GameActivity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GameActivity.getInstance());
                alertDialogBuilder.setTitle(title).setMessage(msg).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        isDialogOpen = false;
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * The new value is stored even when it matches none of the three modes. In that case
     * visibility is left as it was, and the container is still realigned.
     */
    public void setState(int state) {
        this.state = state;
        // 6: offline options container, 11: online options container
        if (state == MODE_DEFAULT) {
            ((ScrollableContainer) Util.findControl(modeSelectContainer, 6)).setVisible(false);
            ((ScrollableContainer) Util.findControl(modeSelectContainer, 11)).setVisible(false);
        } else if (state == MODE_OFFLINE) {
            ((ScrollableContainer) Util.findControl(modeSelectContainer, 6)).setVisible(true);
            ((ScrollableContainer) Util.findControl(modeSelectContainer, 11)).setVisible(false);
        } else if (state == MODE_ONLINE) {
            ((ScrollableContainer) Util.findControl(modeSelectContainer, 6)).setVisible(false);
            ((ScrollableContainer) Util.findControl(modeSelectContainer, 11)).setVisible(true);
        }
        // Realignment runs after the visibility changes so the container is laid out for whichever
        // group is now shown.
        Util.reallignContainer(modeSelectContainer);
    }

    /**
     * The button backgrounds are set after painting, so a state change appears in the highlight on
     * the next frame. In the offline state, control 2 gets the selected image and control 3 the
     * plain one. The online state is the reverse, and the default state gives both the plain
     * image.
     */
    public void paintModeSelect(Canvas canvas, Paint paint) {
        modeSelectContainer.paintUI(canvas, paint);
        if (state == MODE_OFFLINE) {
            ((TextControl) Util.findControl(modeSelectContainer, 2)).setBgImage(Constants.BOX0_SEL_IMAGE.getImage());
            ((TextControl) Util.findControl(modeSelectContainer, 3)).setBgImage(Constants.BOX0_IMAGE.getImage());
        } else if (state == MODE_ONLINE) {
            ((TextControl) Util.findControl(modeSelectContainer, 3)).setBgImage(Constants.BOX0_SEL_IMAGE.getImage());
            ((TextControl) Util.findControl(modeSelectContainer, 2)).setBgImage(Constants.BOX0_IMAGE.getImage());
        } else {
            ((TextControl) Util.findControl(modeSelectContainer, 3)).setBgImage(Constants.BOX0_IMAGE.getImage());
            ((TextControl) Util.findControl(modeSelectContainer, 2)).setBgImage(Constants.BOX0_IMAGE.getImage());
        }
    }

    /**
     * Pointer events go straight to the container, which raises the events handled in
     * loadModeSelect.
     */
    public void pointerPressed(int x, int y) {
        modeSelectContainer.pointerPressed(x, y);
    }

    public void pointerRelesed(int x, int y) {
        modeSelectContainer.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        modeSelectContainer.pointerDragged(x, y);
    }

}

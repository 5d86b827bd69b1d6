package com.garlevel.mancala;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import com.garlevel.miniframework.EventQueue;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.DummyControl;
import com.garlevel.miniframework.controls.ImageControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.multiplyer.MultiplayerHandler;
import com.garlevel.rateus.RateUs;
import com.garlevel.util.GameActivity;
import com.garlevel.util.GlobalStorage;
import com.garlevel.util.ImageLoadInfo;
import com.garlevel.util.SoundManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game-side engine for online matches: reads the shared room object, drives the rematch handshake
 * and reacts when the remote player leaves. Most state lives in statics, so one engine's changes
 * are seen by the whole game.
 */
public class MancalaEngine extends CustomCanvas implements CustomEventListener {
    public static BoardState gs;
    public static UIMove uimove;
    public static boolean isplayingBasics;
    public static boolean isplayingRules;
    public static boolean isplayingSrategy;
    private JSONObject gameObject;
    private String gameRoomId;
    public String localUserName;
    public String nextTurn;
    boolean timeOut = false;
    public static boolean gameWin = false;
    private String remoteUserName;

    long moveStartTime, currentTime;
    public static boolean OPPOENET_FIRST_TURN = false;
    Bitmap bg_bitmap;

    /**
     * Reads the latest room object and works out the remote name and whose turn it is. In state 13
     * it also handles rematch requests. Returns at once when no room object has been received yet.
     */
    public void updateUI() {

        if (gameObject == null) {
            return;
        } else {
            try {
                String player_user1_name = gameObject.getString("user_one");
                String player_user2_name = gameObject.getString("user_two");
                nextTurn = gameObject.getString("next");

                // Whichever of the two room slots is not the local name is taken as the remote
                // player, so both devices agree on the pair regardless of slot order.
                if (player_user1_name.equals(localUserName)) {
                    remoteUserName = player_user2_name;
                } else {
                    remoteUserName = player_user1_name;
                }

                // The rematch flow runs only in game state 13; other states just refresh the names
                // and the turn.
                if (MancalaCanvas.getInstance().getGamestate() == 13) {

                    if (nextTurn.equals(localUserName)) {
                        try {
                            // A missing "askRematch" key throws JSONException, which is caught
                            // below, and the rematch step is skipped.
                            boolean askRematch = (Boolean) getGameObject().get("askRematch");
                            if (askRematch) {

                                // The non-host does not answer the request here; it only records
                                // that the host asked and lights the rematch button unless it has
                                // already asked itself.
                                if (Constants.IS_NOT_HOST) {

                                    Constants.rematchAskedbyHost = true;
                                    SoundManager.getInstance().playSound(8);

                                    // Score 0 higher means the host side won, so the non-host
                                    // shows the lost screen and the host shows the win screen
                                    // below.
                                    if (gs.getDisplayScore(0) > gs.getDisplayScore(1)) {
                                        ((TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 31)).setVisible(true);
                                        if (!Constants.rematchAskedbyNonHost) {
                                            ((ImageControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 1)).setControlGlowing(true);
                                        }
                                    } else {
                                        ((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 31)).setVisible(true);
                                        if (!Constants.rematchAskedbyNonHost) {
                                            ((ImageControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 1)).setControlGlowing(true);
                                        }
                                    }

                                } else {
                                    if (gs.getDisplayScore(0) > gs.getDisplayScore(1)) {
                                        ((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 31)).setVisible(true);
                                        if (!Constants.rematchAskedbyHost) {
                                            ((ImageControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 1)).setControlGlowing(true);
                                        }
                                    } else {
                                        ((TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 31)).setVisible(true);
                                        if (!Constants.rematchAskedbyHost) {
                                            ((ImageControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 1)).setControlGlowing(true);
                                        }
                                    }

                                    // The host's side: it marks the non-host's request as seen. It
                                    // then clears the flag and sends back a room update that names
                                    // itself both as next to move and as user_one, so the new game
                                    // starts from a known order.
                                    Constants.rematchAskedbyNonHost = true;
                                    SoundManager.getInstance().playSound(8);

                                    gameObject.put("askRematch", false);
                                    gameObject.put(Constants.SELECTED, -2);
                                    gameObject.put("next", localUserName);
                                    gameObject.put("user_one", localUserName);
                                    gameObject.put("user_two", remoteUserName);


                                    // The values are read back from gameObject rather than the
                                    // locals, so what goes out is exactly what was just stored in
                                    // the room object.
                                    MultiplayerHandler.getInstance().SEND_UPDATE_ROOM(gameObject.getString("next"), gameObject.getInt(Constants.SELECTED), gameObject.getString("user_one"), gameObject.getString("user_two"), gameObject.getBoolean("askRematch"));

                                    // Runs this method again on the updated object. askRematch is
                                    // now false, so the recursion stops after one pass. That pass
                                    // still reaches the check below that both sides agreed.
                                    MancalaCanvas.getInstance().getMancalaEngine().updateUI();
                                }


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Both sides must have agreed. rematchCalled stops a second delayed reset
                    // being queued while one is pending. It is cleared again inside the runnable.
                    if (Constants.rematchAskedbyNonHost && Constants.rematchAskedbyHost && !Constants.rematchCalled) {
                        Constants.rematchCalled = true;
                        // The reset is delayed by 1000 ms, so the rematch prompt and sound can be
                        // seen before the board is rebuilt.
                        GameActivity.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isplayingSrategy = false;
                                isplayingRules = false;
                                isplayingBasics = false;
                                gameWin = false;
                                Constants.rematchAskedbyNonHost = false;
                                Constants.rematchAskedbyHost = false;
                                UIMove.gameEnd = false;

                                MancalaEngine.this.setMoveStartTime(System.currentTimeMillis());
                                MancalaEngine.this.setCurrentTime(System.currentTimeMillis());
                                
                                try {
                                    Double version = Double.parseDouble(GameActivity.version);
                                    System.out.println("onlineGame: REMATCH TUREN: =================== ");
                                    System.out.println("onlineGame: REMATCH ONLINE_REMATCH_TURN_CHANGE: =================== " + Constants.ONLINE_REMATCH_TURN_CHANGE);
                                    System.out.println("onlineGame: REMATCH opponent_Rematch_Turn_Change: =================== " + Constants.opponent_Rematch_Turn_Change);
                                    System.out.println("onlineGame: REMATCH IS_NOT_HOST: =================== " + Constants.IS_NOT_HOST);


                                    // When both builds are above 4.1 and both sides want the turn
                                    // to change, host roles are swapped here. They are then
                                    // swapped again unconditionally below, so in that case the
                                    // roles end where they started. Otherwise they swap once.
                                    if (version > 4.1 && Constants.Opp_BUIlD_VERSION > 4.1) {
                                        if (Constants.ONLINE_REMATCH_TURN_CHANGE && Constants.opponent_Rematch_Turn_Change) {

                                            System.out.println("onlineGame: REMATCH TUREN: =============11111111111111111121111====== ");

                                            // Flipping IS_NOT_HOST decides which seat is local:
                                            // the non-host plays as player 2 ("interactive"), and
                                            // the host plays as player 1.
                                            if (Constants.IS_NOT_HOST) {
                                                Constants.IS_NOT_HOST = false;
                                            } else {
                                                Constants.IS_NOT_HOST = true;
                                            }

                                            if (Constants.IS_NOT_HOST) {
                                                setPlayer1("online");
                                                setPlayer2("interactive");
                                            } else {
                                                setPlayer1("interactive");
                                                setPlayer2("online");
                                            }

                                        }
                                    }
                                    System.out.println("onlineGame: REMATCH TUREN:  ================22222222222222===");
                                    if (Constants.IS_NOT_HOST) {
                                        Constants.IS_NOT_HOST = false;
                                    } else {
                                        Constants.IS_NOT_HOST = true;
                                    }

                                    if (Constants.IS_NOT_HOST) {
                                        setPlayer1("online");
                                        setPlayer2("interactive");
                                    } else {
                                        setPlayer1("interactive");
                                        setPlayer2("online");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Constants.rematchCalled = false;
                                MancalaCanvas.getInstance().mancalaEngine.resetEngine();

                                uimove.resetAll();
                                System.out.println("Coins:: SUB 3333");
                                // Each rematch takes half the win reward as the entry cost; the
                                // shift by 1 halves it, e.g. 100 becomes 50.
                                Coins.getInstance().subFormCount(Constants.ONLINE_REWARD_FOR_WIN >> 1);
                                ProfileMenu.setNumberOfMatchesPlayed(ProfileMenu.getNumberOfMatchesPlayed() + 1);
                                MancalaCanvas.getInstance().getProfileMenu().saveProfile();

                                ((ImageControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 1)).setControlGlowing(false);
                                ((ImageControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 1)).setControlGlowing(false);

                                Util.prepareDisplay(MancalaCanvas.getInstance().mainMenu);
                                Util.prepareDisplay(MancalaCanvas.getInstance().howtoplay);
                                Util.prepareDisplay(MancalaCanvas.getInstance().levelSelect);
                                Util.prepareDisplay(MancalaCanvas.getInstance().ingame);
                                Util.prepareDisplay(MancalaCanvas.getInstance().congratsContainer);
                                Util.prepareDisplay(MancalaCanvas.getInstance().nextBack);
                                Util.prepareDisplay(MancalaCanvas.getInstance().pause);
                                Util.prepareDisplay(MancalaCanvas.getInstance().winCongratContainer);
                                Util.prepareDisplay(MancalaCanvas.getInstance().lostCongratContainer);

                                System.out.println("GAME_PLAY_STATE set gamePlay state @@@@@@@@@@......");
                                // State 6 is the play state the rematch returns to after all
                                // containers are re-laid out.
                                MancalaCanvas.getInstance().setGamestate(6);

                            }
                        }, 1000);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    AlertDialog alertDialogForUserLeft;

    @Override
    public void listenMenu(int id) {

    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getMoveStartTime() {
        return moveStartTime;
    }

    public void setMoveStartTime(long moveStartTime) {
        this.moveStartTime = moveStartTime;
    }

    public void callSubscribe(String roomName, String userId) {
        MancalaCanvas.getInstance().mancalaEngine.localUserName = userId;
        if (Constants.IS_PLAYIN_ONLINE) {
            this.gameRoomId = roomName;
        }
    }

    /**
     * Called when the remote player drops out. Both timers are reset first, so the move timeout
     * does not fire against the leaver's stale turn.
     */
    public void onremoteUserLeft() {
        moveStartTime = System.currentTimeMillis();
        currentTime = System.currentTimeMillis();
        timeOut = false;
        // Outside states 6, 11 and 37 the match is treated as not under way. The entry half of the
        // reward is refunded and the win counter goes down by one. Inside those states the local
        // player is awarded the full win.
        if (MancalaCanvas.getInstance().getGamestate() != 6 &&
                MancalaCanvas.getInstance().getGamestate() != 11 &&
                MancalaCanvas.getInstance().getGamestate() != 37) {
            System.out.println("COINS: .............. 777777 " + Constants.IS_BOT);
            // Half the reward goes back, matching the half taken at the start of a rematch.
            Coins.getInstance().addToCount(Constants.ONLINE_REWARD_FOR_WIN >> 1);
            if (!Constants.IS_BOT) {
                Constants.USER_WIN_COUNT--;
                System.out.println("USER_COUNT_LOST4 : " + Constants.USER_WIN_COUNT);
                GlobalStorage.getInstance().addValue("USER_WIN_COUNT", Constants.USER_WIN_COUNT);

            } else {
                Constants.USER_WIN_WITH_BOT--;
                System.out.println("USER_BOT_COUNT : " + Constants.USER_WIN_WITH_BOT);
                GlobalStorage.getInstance().addValue("USER_BOT_WIN_COUNT", Constants.USER_WIN_WITH_BOT);
            }
            Constants.OPPONENT_JOIN = false;
            System.out.println("STATE LOAD PROFILE....... 11111");
            OPPOENET_FIRST_TURN = false;
            // Sends the player back to state 24 and clears the host role, opponent details and
            // tutorial flags, so the next match starts clean.
            MancalaCanvas.getInstance().setGamestate(24);
            System.out.println("onlineGame: onremoteUserLeft.... load ingame and unload bet ");
            MancalaCanvas.getInstance().loadInGameResources();
            MancalaCanvas.getInstance().unloadBetContainer();

            uimove.resetAll();
            gameWin = false;
            UIMove.gameEnd = false;
            Constants.IS_NOT_HOST = false;
            isplayingSrategy = false;
            isplayingRules = false;
            isplayingBasics = false;
            Constants.resetOpponentDetails();


        } else {


            if (MancalaCanvas.FB_SHARE_COUNT >= MancalaCanvas.MAX_FB_SHARE_COUNT) {
                ((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 28)).setVisible(false);
            } else {
                ((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 28)).setVisible(true);

            }
            SoundManager.getInstance().stopSound();
            SoundManager.getInstance().playSound(4);
            System.out.println("COINS: .............. 66666 ");
            // A win by forfeit pays the full reward and counts as a win in the profile and in the
            // stored counters.
            Coins.getInstance().addToCount(Constants.ONLINE_REWARD_FOR_WIN);
            if (!Constants.IS_BOT) {
                Constants.USER_WIN_COUNT++;
                System.out.println("USER_COUNT4 : " + Constants.USER_WIN_COUNT);
                GlobalStorage.getInstance().addValue("USER_WIN_COUNT", Constants.USER_WIN_COUNT);

            } else {
                Constants.USER_WIN_WITH_BOT++;
                System.out.println("USER_BOT_COUNT : " + Constants.USER_WIN_WITH_BOT);
                GlobalStorage.getInstance().addValue("USER_BOT_WIN_COUNT", Constants.USER_WIN_WITH_BOT);
            }
            ProfileMenu.setNumberOfMatchesWon(ProfileMenu.getNumberOfMatchesWon() + 1);
            MancalaCanvas.getInstance().getProfileMenu().saveProfile();
            if (MancalaCanvas.getInstance().winCongratContainer != null) {

                TextControl textControl = ((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 29));
                ImageControl winRematchYes = ((ImageControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 1));

                // Both branches gray out the rematch button, since the opponent is gone. They
                // differ only in whether text 29 is shown: it is hidden for friend games.
                if (MancalaCanvas.OnlineWithFriend && !MancalaCanvas.OnlineWithRadom) {
                    winRematchYes.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
                    winRematchYes.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());

                    Constants.isRematch_gray = true;
                    textControl.setVisible(false);
                } else {
                    winRematchYes.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
                    winRematchYes.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
                    Constants.isRematch_gray = true;
                    textControl.setVisible(true);
                }
                ((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 17)).setText("You");
                TextControl opponentName = ((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 25));

                if (Constants.oppName != null){
                    opponentName.setText(Constants.oppName);
                }
                ((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 22)).setText(Constants.ONLINE_REWARD_FOR_WIN + "");

                Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
                EventQueue.getInstance().reset();
            }

            gameWin = false;
            UIMove.gameEnd = false;
            // The local side gets one more than the opponent's stored score, so the end screen
            // always ranks the local player as the winner.
            if (Constants.IS_NOT_HOST) {
                gs.setDisplayScore(1, gs.score[0] + 1);
            } else {
                gs.setDisplayScore(0, gs.score[1] + 1);
            }

            // All four "Let's Rematch" labels are hidden and reset, so no text left over from an
            // earlier leave or request stays on screen.
            TextControl winTextControl2 = ((TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 30));
            winTextControl2.setVisible(false);
            winTextControl2.setText("Let's Rematch");

            TextControl winTextControl = ((TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 31));
            winTextControl.setVisible(false);
            winTextControl.setText("Let's Rematch");

            TextControl winTextControl3 = ((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 30));
            winTextControl3.setVisible(false);
            winTextControl3.setText("Let's Rematch");

            TextControl winTextControl4 = ((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 31));
            winTextControl4.setVisible(false);
            winTextControl4.setText("Let's Rematch");

            ((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 22)).setText(Constants.ONLINE_REWARD_FOR_WIN + "");

            
            Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
            RateUs.ADD_GAME_PLAY_COUNT();
            RateUs.isWin = true;

            // State 13 is the end screen; this also triggers the ad load.
            MancalaCanvas.getInstance().setGamestate(13);
            System.out.println("online  appon ads555......");
            MancalaMidlet.getInstance();
            MancalaMidlet.apponAds.loadAd(1);


        }
        // The "user left" dialog is always dismissed and dropped. A non-null dialog also makes
        // handlerLeft skip its popup.
        try {
            if (alertDialogForUserLeft != null) {
                alertDialogForUserLeft.dismiss();
            }
            alertDialogForUserLeft = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBG_IMG(ImageLoadInfo imageLoadInfo) {
        bg_bitmap = imageLoadInfo.getImage();
    }


    /**
     * Handles a leave signal that comes from the handler. When online, with no dialog showing and
     * no timeout, it drops the room object and shows the opponent-left popup (state 37) on the UI
     * thread.
     */
    public void handlerLeft() {
        System.out.println("onlineGame handlerLeft timeout " + timeOut);
        if (Constants.IS_PLAYIN_ONLINE  && alertDialogForUserLeft == null) {
            if (!timeOut) {
                System.out.println("onlineGame 55555555555555555 state: " + MancalaCanvas.getInstance().getGamestate());
                // Clearing gameObject makes updateUI return early, so later room updates cannot
                // restart the rematch flow.
                gameObject = null;
                GameActivity.getInstance().getHandler().post(new Runnable() {

                    @Override
                    public void run() {

                        // The popup is shown from play state 6. The state is forced there first,
                        // then moved to 37.
                        if (MancalaCanvas.getInstance().getGamestate() != 6) {
                            System.out.println("GAME_PLAY_STATE set gamePlay state $$$$$$$$$......");
                            MancalaCanvas.getInstance().setGamestate(6);
                        }

                        MancalaCanvas.getInstance().setPopupContainerText(4, StringConstant.OPPONENET_LEFT_TITLE, StringConstant.OPPONENET_CLOSE_GAME_MSG, "OK", null);
                        MancalaCanvas.getInstance().setGamestate(37);
                    }
                });
            }

        }
        // On end screens (13 or 22) the leave note replaces the rematch text on whichever result
        // screen this side is showing. It uses the same host and score rule as the rematch prompt.
        if (MancalaCanvas.getInstance().getGamestate() == 13 || MancalaCanvas.getInstance().getGamestate() == 22 ) {
            System.out.println("777777777777777 LEFTTTTTTTTTTTTTTTTTTTTTTTT ");
            if (Constants.IS_NOT_HOST) {
                if (gs.getDisplayScore(0) > gs.getDisplayScore(1)) {
                    TextControl controlGm = ((TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 31));
                    controlGm.setVisible(true);
                    controlGm.setText(StringConstant.USER_LEFT);
                } else {
                    TextControl controlGm = ((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 31));
                    controlGm.setVisible(true);
                    controlGm.setText(StringConstant.USER_LEFT);
                }
            } else {
                if (gs.getDisplayScore(0) > gs.getDisplayScore(1)) {
                    TextControl controlGm = ((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 31));
                    controlGm.setVisible(true);
                    controlGm.setText(StringConstant.USER_LEFT);
                } else {
                    TextControl controlGm = ((TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 31));
                    controlGm.setVisible(true);
                    controlGm.setText(StringConstant.USER_LEFT);
                }
            }

            if (MancalaCanvas.getInstance().winCongratContainer != null) {
                TextControl textControl = ((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 29));
                ImageControl winRematchYes = ((ImageControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 1));

                if (MancalaCanvas.OnlineWithFriend && !MancalaCanvas.OnlineWithRadom) {

                    winRematchYes.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
                    winRematchYes.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());

                    Constants.isRematch_gray = true;
                    textControl.setVisible(false);
                } else {
                    winRematchYes.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
                    winRematchYes.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
                    Constants.isRematch_gray = true;
                    textControl.setVisible(true);
                }
                Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
                EventQueue.getInstance().reset();
            }
        }
    }

    @Override
    public void listenSoftKeys(int id) {

    }

    public void removeListener() {

    }

    @Override
    public void itemClicked(int id) {

    }

}

package com.garlevel.mancala;

import android.app.AlertDialog;

import com.garlevel.adssdk.CustomAnalytics;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.multiplyer.MultiplayerHandler;
import com.garlevel.util.GameActivity;
import org.json.JSONObject;

public class MancalaEngine extends CustomCanvas implements CustomEventListener {

    public static MancalaPlayer[] player;
    public static BoardState gs;
    public static UIMove uimove;
    public static boolean isplayingRules;
    public static boolean isplayingSrategy;
    static String player1 = "";
    public static String player2 = "";
    AlertDialog alertDialogForTimeOut;
    boolean timeOut = false;
    AlertDialog alertDialogForUserLeft;
    public String localUserName;
    ScrollableContainer chatMenu;
    int chatReecievedCounter = 0;
    int chatSentCounter = 0;
    int maxChatSentCounter = 80;
    public static boolean processingGame;
    public String nextTurn;
    private JSONObject gameObject;
    long currentTime;
    long moveStartTime;

    public boolean check_before_timeOut = false;

    public void UpdateEngine() {
        if (Constants.IS_PLAYIN_ONLINE) {
            // after 39 seconds without a move, ask the opponent to confirm the time out
            if (!Constants.IS_NOT_HOST) {
                // All four branches (host or not, player 0 or 1) run the same timer, so both
                // devices time whichever side is to move.
                if (gs.CurrentPlayer() == 0) {
                    if (!processingGame) {
                        currentTime = System.currentTimeMillis();
                    } else {
                        moveStartTime = System.currentTimeMillis();
                    }
                    // The clock only runs while no move is animating: processingGame pins
                    // moveStartTime to now, so the 39-second window restarts after every move.
                    // Integer division means the notice goes out from 40 whole seconds on.
                    if (!processingGame && !timeOut && alertDialogForUserLeft == null && !check_before_timeOut && (currentTime - moveStartTime) / 1000 > 39L) {
                        // Setting check_before_timeOut makes this block fire once per stall; it is
                        // cleared only when timeOut is decided below.
                        check_before_timeOut = true;
                        Constants.TIME_OUT_START = System.currentTimeMillis();
                        MultiplayerHandler.getInstance().sendTimeOutData();
                        System.out.println("TIMEOUT_CHEHCK: update timeOut 111111");
                    }
                } else {
                    if (!processingGame) {
                        currentTime = System.currentTimeMillis();
                    } else {
                        moveStartTime = System.currentTimeMillis();
                    }
                    if (!processingGame && !timeOut && alertDialogForUserLeft == null && !check_before_timeOut && (currentTime - moveStartTime) / 1000 > 39L) {
                        check_before_timeOut = true;
                        Constants.TIME_OUT_START = System.currentTimeMillis();
                        MultiplayerHandler.getInstance().sendTimeOutData();
                        System.out.println("TIMEOUT_CHEHCK: update timeOut 222222");
                    }
                }
            } else {
                if (gs.CurrentPlayer() == 1) {
                    if (!processingGame) {
                        currentTime = System.currentTimeMillis();
                    } else {
                        moveStartTime = System.currentTimeMillis();
                    }
                    if (!processingGame && !timeOut && alertDialogForUserLeft == null && !check_before_timeOut && (currentTime - moveStartTime) / 1000 > 39L) {
                        check_before_timeOut = true;
                        Constants.TIME_OUT_START = System.currentTimeMillis();
                        MultiplayerHandler.getInstance().sendTimeOutData();
                        System.out.println("TIMEOUT_CHEHCK: update timeOut 333333");
                    }
                } else {
                    if (!processingGame) {
                        currentTime = System.currentTimeMillis();
                    } else {
                        moveStartTime = System.currentTimeMillis();
                    }
                    if (!processingGame && !timeOut && alertDialogForUserLeft == null && !check_before_timeOut && (currentTime - moveStartTime) / 1000 > 39L) {
                        check_before_timeOut = true;
                        Constants.TIME_OUT_START = System.currentTimeMillis();
                        MultiplayerHandler.getInstance().sendTimeOutData();
                        System.out.println("TIMEOUT_CHEHCK: update timeOut 44444444");
                    }
                }
            }
            if (check_before_timeOut) {
                long currentTime = System.currentTimeMillis();
                // Once the time-out notice has been sent, the loser is settled locally after 3000
                // ms even if no reply has arrived; before that, the turn owner decides it early.
                if ((currentTime - Constants.TIME_OUT_START) > 3000) {
                    System.out.println("online TIMEOUT_CHEHCK: 0000000000000000000000000000: " + (currentTime - Constants.TIME_OUT_START));
                    timeOut = true;
                    check_before_timeOut = false;
                    CustomAnalytics.OnlineGamePlayNotCompleted("Time_Out");
                    // Only state 10 is moved to 6 here, so the popup code below runs from the
                    // gameplay state.
                    if (MancalaCanvas.getGamestate() == 10) {
                        MancalaCanvas.getInstance().setGamestate(6);
                    }
                } else {
                    // For the non-host, a turn that is no longer player 0's during the wait ends
                    // the game right away as a time out. While player 0 is still to move, the 3000
                    // ms wait continues.
                    if (Constants.IS_NOT_HOST) {
                        System.out.println("online TIMEOUT_CHEHCK: Player: " + gs.CurrentPlayer);
                        if (gs.CurrentPlayer != 0) {
                            System.out.println("online TIMEOUT_CHEHCK: 222");
                            timeOut = true;
                            check_before_timeOut = false;
                            CustomAnalytics.OnlineGamePlayNotCompleted("Time_Out");
                            if (MancalaCanvas.getGamestate() == 10) {
                                MancalaCanvas.getInstance().setGamestate(6);
                            }
                            // The early return skips the popup and chat handling for this frame;
                            // timeOut stays true, so the popup is raised on a later frame.
                            return;
                        } else {
                            System.out.println("TIMEOUT_CHEHCK: 111 ");
                        }
                    } else {
                        // The host mirrors that check: player 0 still to move settles the time out
                        // now, otherwise the frame ends early and the wait goes on.
                        if (gs.CurrentPlayer == 0) {
                            System.out.println("online TIMEOUT_CHEHCK: 333");
                            timeOut = true;
                            check_before_timeOut = false;
                            CustomAnalytics.OnlineGamePlayNotCompleted("Time_Out");
                            if (MancalaCanvas.getGamestate() == 10) {
                                MancalaCanvas.getInstance().setGamestate(6);
                            }
                        } else {
                            System.out.println("TIMEOUT_CHEHCK: 444");
                            return;
                        }
                    }
                }
            }
            if (check_before_timeOut) {
                System.out.println("TIMEOUT_CHEHCK: 555555555555555555555555");
            }
            // Raised at most once: the time-out dialog field must be null, and no user-left dialog
            // may be showing.
            if (timeOut && alertDialogForTimeOut == null && alertDialogForUserLeft == null) {
                System.out.println("onlineGame: timeOut: " + timeOut + ", IS_NOT_HOST:" + Constants.IS_NOT_HOST + ", CurrentPlayer: " + gs.CurrentPlayer());
                // Which side gets the "you timed out" popup depends on host role and whose turn it
                // is. The non-host with player 0 to move, and the host with player 1 to move, both
                // see the opponent message instead.
                if (Constants.IS_NOT_HOST) {
                    if (gs.CurrentPlayer() == 0) {
                        // Posted to the activity handler, so the popup and container changes run
                        // on the UI thread rather than the update loop.
                        GameActivity.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (Constants.IS_PLAYIN_ONLINE) {
                                    // States 13, 22 and 37 are left as they are so an end screen
                                    // or popup already showing is not replaced. State 27 first
                                    // needs in-game resources loaded before switching to 6.
                                    if (MancalaCanvas.getInstance().getGamestate() != 13 && MancalaCanvas.getInstance().getGamestate() != 22 && MancalaCanvas.getInstance().getGamestate() != 37) {
                                        if (MancalaCanvas.getInstance().getGamestate() == 27) {
                                            System.out.println("onlineGame: timeout@@@.... load ingame ");
                                            MancalaCanvas.getInstance().loadInGameResources();
                                        }

                                        if (MancalaCanvas.getInstance().getGamestate() != 6) {
                                            System.out.println("GAME_PLAY_STATE set gamePlay state 888888......");
                                            MancalaCanvas.getInstance().setGamestate(6);
                                        }
                                        String message = StringConstant.OPPONENET_TIME_OUT_MSG;
                                        MancalaCanvas.getInstance().setPopupContainerText(0, StringConstant.OPPONENET_TIME_OUT_TITLE, message, "OK", null);
                                        MancalaCanvas.getInstance().setGamestate(37);
                                    }
                                }

                                // If an end screen (13 or 22) is already up, the "user left" note
                                // goes on the win or lost container. Which one is picked flips
                                // with host role, because for the non-host display score 0 belongs
                                // to the opponent.
                                if (MancalaCanvas.getInstance().getGamestate() == 13 || MancalaCanvas.getInstance().getGamestate() == 22) {
                                    System.out.println("1111111111111 LEFTTTTTTTTTTTTTTTTTTTTTTTT ");
                                    if (Constants.IS_NOT_HOST) {
                                        if (MancalaCanvas.getInstance().mancalaEngine.gs.getDisplayScore(0) > MancalaCanvas.getInstance().mancalaEngine.gs
                                                .getDisplayScore(1)) {
                                            TextControl tc = (TextControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 31);
                                            tc.setVisible(true);
                                            tc.setText(StringConstant.USER_LEFT);
                                        } else {
                                            TextControl tc = (TextControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 31);
                                            tc.setVisible(true);
                                            tc.setText(StringConstant.USER_LEFT);
                                        }
                                    } else {
                                        if (MancalaCanvas.getInstance().mancalaEngine.gs.getDisplayScore(0) > MancalaCanvas.getInstance().mancalaEngine.gs
                                                .getDisplayScore(1)) {
                                            TextControl tc = (TextControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 31);
                                            tc.setVisible(true);
                                            tc.setText(StringConstant.USER_LEFT);
                                        } else {
                                            TextControl tc = (TextControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 31);
                                            tc.setVisible(true);
                                            tc.setText(StringConstant.USER_LEFT);
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        String message = StringConstant.PLAYER_TIME_OUT_MSG;
                        MancalaCanvas.getInstance().setPopupContainerText(1, StringConstant.PLAYER_TIME_OUT_TITLE, message, "OK", null);
                        MancalaCanvas.getInstance().setGamestate(37);
                    }
                } else {
                    if (gs.CurrentPlayer() == 0) {
                        String message = StringConstant.PLAYER_TIME_OUT_MSG;
                        MancalaCanvas.getInstance().setPopupContainerText(2, StringConstant.PLAYER_TIME_OUT_TITLE, message, "OK", null);
                        MancalaCanvas.getInstance().setGamestate(37);
                    } else {
                        // The host with player 1 to move reports the opponent as having left,
                        // using popup id 3 instead of 0.
                        GameActivity.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (Constants.IS_PLAYIN_ONLINE) {
                                    if (MancalaCanvas.getInstance().getGamestate() != 13 && MancalaCanvas.getInstance().getGamestate() != 22 && MancalaCanvas.getInstance().getGamestate() != 37) {
                                        if (MancalaCanvas.getInstance().getGamestate() == 27) {
                                            System.out.println("onlineGame: timeout$$$$... load ingame ");
                                            MancalaCanvas.getInstance().loadInGameResources();
                                        }

                                        if (MancalaCanvas.getInstance().getGamestate() != 6) {
                                            System.out.println("GAME_PLAY_STATE set gamePlay state 99999.....");
                                            MancalaCanvas.getInstance().setGamestate(6);
                                        }
                                        String message = StringConstant.OPPONENET_LEFT_MSG;
                                        MancalaCanvas.getInstance().setPopupContainerText(3, StringConstant.OPPONENET_LEFT_TITLE, message, "OK", null);
                                        MancalaCanvas.getInstance().setGamestate(37);
                                    }
                                }

                                if (MancalaCanvas.getInstance().getGamestate() == 13 || MancalaCanvas.getInstance().getGamestate() == 22) {
                                    System.out.println("222222222222222 LEFTTTTTTTTTTTTTTTTTTTTTTTT ");
                                    if (Constants.IS_NOT_HOST) {
                                        if (MancalaCanvas.getInstance().mancalaEngine.gs.getDisplayScore(0) > MancalaCanvas.getInstance().mancalaEngine.gs
                                                .getDisplayScore(1)) {
                                            TextControl tc = (TextControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 31);
                                            tc.setVisible(true);
                                            tc.setText(StringConstant.USER_LEFT);
                                        } else {
                                            TextControl tc = (TextControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 31);
                                            tc.setVisible(true);
                                            tc.setText(StringConstant.USER_LEFT);
                                        }
                                    } else {
                                        if (MancalaCanvas.getInstance().mancalaEngine.gs.getDisplayScore(0) > MancalaCanvas.getInstance().mancalaEngine.gs
                                                .getDisplayScore(1)) {
                                            TextControl tc = (TextControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 31);
                                            tc.setVisible(true);
                                            tc.setText(StringConstant.USER_LEFT);
                                        } else {
                                            TextControl tc = (TextControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 31);
                                            tc.setVisible(true);
                                            tc.setText(StringConstant.USER_LEFT);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
            // hide chat bubbles after they have been shown for a while
            if (chatMenu != null) {
                // Controls 30 and 31 are the own and opponent chat bubbles; each hides after more
                // than 80 visible frames. The container is then realigned and that bubble's
                // counter reset.
                TextControl ownChatText = (TextControl) com.garlevel.miniframework.Util.findControl(chatMenu, 30);
                if (ownChatText.isVisible()) {
                    chatSentCounter++;
                    if (chatSentCounter > maxChatSentCounter) {
                        ownChatText.setVisible(false);
                        Util.reallignContainer(chatMenu);
                        chatSentCounter = 0;
                    }
                }

                TextControl oppoChatText = (TextControl) com.garlevel.miniframework.Util.findControl(chatMenu, 31);
                if (oppoChatText.isVisible()) {
                    chatReecievedCounter++;
                    if (chatReecievedCounter > maxChatSentCounter) {
                        oppoChatText.setVisible(false);
                        Util.reallignContainer(chatMenu);
                        chatReecievedCounter = 0;
                    }
                }
            }
        }

        // New moves are only started when no move animation is running; otherwise the else branch
        // just advances the animation.
        if (!processingGame) {
            // check for end game condition
            if (gs.CurrentPlayer() == 0 && gs.checkEndGame() && !isplayingRules) {
                if (gs.checkEndGame() && !isplayingSrategy) {
                    checkEnd();

                }
            }
            if (Constants.IS_BOT) {
                // In bot games the bot waits BOT_DELAY update calls before moving. The early
                // return also holds off the online move handling for those frames.
                if (Constants.BOT_DELAY > Constants.BOT_TIME) {
                    Constants.BOT_TIME++;
                    return;
                }
            }
            // The computer moves only on player 1's turn and never in states 16 or 18.
            if (gs.CurrentPlayer() == 1 && player2.equals("computer") && MancalaCanvas.getGamestate() != 16 && MancalaCanvas.getGamestate() != 18) {
                System.out.println("BOT PLAYER>>>> " + Constants.BOT_TIME);
                // processingGame is set before the move is chosen, so later frames do not start a
                // second move while this one animates.
                processingGame = true;
                try {
                    int moveIndex = 0;

                    // dummymode is on only while the AI searches. It is switched off again after
                    // the pit is cleared for display, so the real board is not affected by
                    // search-only behaviour.
                    KalahBoardState.dummymode = true;
                    moveIndex = player[1].getNextMove(gs);

                    // The chosen pit is shown empty at once; its stones are then tagged as moving
                    // for the animation.
                    gs.setDisplayStonesAt(gs.CurrentPlayer(), moveIndex, 0);
                    KalahBoardState.dummymode = false;

                    for (int i = 0; i < uimove.StonesVector.size(); i++) {
                        Stone stone = (Stone) uimove.StonesVector.elementAt(i);
                        // Stones are matched against a probe Stone built with player and pit; -1
                        // and 0 fill the other fields. The match decides which stones leave the
                        // pit.
                        if (stone.equals(new Stone(gs.CurrentPlayer(), moveIndex, -1, -1, 0))) {
                            stone.movingStone = true;
                            uimove.StonesToMove.addElement(stone);
                        }
                    }
                    // Each moving stone is removed and re-added to StonesVector, putting it at the
                    // end of the vector.
                    for (int i = uimove.StonesToMove.size() - 1; i >= 0; i--) {

                        Stone stone = (Stone) uimove.StonesToMove.elementAt(i);
                        com.garlevel.util.Util.removeFromRefrence(uimove.StonesVector, stone);
                        com.garlevel.util.Util.addToVector(uimove.StonesVector, stone);
                    }

                    play(moveIndex);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // For online games a move is played only when nextTurn names the local user and the
            // remote side holds the current player slot.
            if (nextTurn != null) {
                // online interactive
                if (nextTurn.equals(localUserName) && gs.CurrentPlayer() == 0
                        && player1.equals("online") && player2.equalsIgnoreCase("interactive") && MancalaCanvas.getGamestate() != 16 && MancalaCanvas.getGamestate() != 18) {

                    processingGame = true;
                    try {
                        if (gameObject != null) {
                            // The pit index comes from the received JSON under Constants.SELECTED.
                            // An invalid move clears processingGame and is dropped without
                            // playing, so the next frame can try again.
                            int moveIndex = (Integer) gameObject.get(Constants.SELECTED);
                            if (!gs.isValidMove(moveIndex)) {
                                processingGame = false;
                                return;
                            }
                            // The opponent-processing flag is raised only when both support flags
                            // are on.
                            if (Constants.isOpponentProcessingSupported && Constants.supportProcessing) {
                                Constants.isOpponentProcesing = true;
                            }
                            gs.setDisplayStonesAt(gs.CurrentPlayer(), moveIndex, 0);

                            for (int i = 0; i < uimove.StonesVector.size(); i++) {
                                Stone stone = (Stone) uimove.StonesVector.elementAt(i);
                                if (stone.equals(new Stone(gs.CurrentPlayer(), moveIndex, -1, -1, 0))) {
                                    stone.movingStone = true;
                                    uimove.StonesToMove.addElement(stone);
                                }
                            }

                            for (int i = uimove.StonesToMove.size() - 1; i >= 0; i--) {
                                Stone stone = (Stone) uimove.StonesToMove.elementAt(i);
                                com.garlevel.util.Util.removeFromRefrence(uimove.StonesVector, stone);
                                com.garlevel.util.Util.addToVector(uimove.StonesVector, stone);
                            }

                            play(moveIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // This block is the same as the one above, for the case where the remote side is
                // player 2 (index 1) and the local player is player 1.
                if (nextTurn.equals(localUserName) && gs.CurrentPlayer() == 1
                        && player2.equals("online") && player1.equalsIgnoreCase("interactive") && MancalaCanvas.getGamestate() != 16 && MancalaCanvas.getGamestate() != 18) {

                    processingGame = true;
                    try {
                        if (gameObject != null) {
                            int moveIndex = (Integer) gameObject.get(Constants.SELECTED);
                            if (!gs.isValidMove(moveIndex)) {
                                processingGame = false;
                                return;
                            }
                            if (Constants.isOpponentProcessingSupported && Constants.supportProcessing) {
                                Constants.isOpponentProcesing = true;
                            }
                            gs.setDisplayStonesAt(gs.CurrentPlayer(), moveIndex, 0);

                            for (int i = 0; i < uimove.StonesVector.size(); i++) {
                                Stone stone = (Stone) uimove.StonesVector.elementAt(i);
                                if (stone.equals(new Stone(gs.CurrentPlayer(), moveIndex, -1, -1, 0))) {
                                    stone.movingStone = true;
                                    uimove.StonesToMove.addElement(stone);
                                }
                            }

                            for (int i = uimove.StonesToMove.size() - 1; i >= 0; i--) {
                                Stone stone = (Stone) uimove.StonesToMove.elementAt(i);
                                com.garlevel.util.Util.removeFromRefrence(uimove.StonesVector, stone);
                                com.garlevel.util.Util.addToVector(uimove.StonesVector, stone);
                            }

                            play(moveIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Any exception from the animation step is printed and swallowed, so the update loop
            // keeps running.
            try {
                uimove.updateUi();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

package com.garlevel.mancala;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import com.garlevel.customcontrols.FlagControl;
import com.garlevel.customcontrols.ProfilePicControl;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GTantra;
import com.garlevel.miniframework.CornersPNGBox;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.DummyControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.multiplyer.MultiplayerHandler;
import com.garlevel.util.GameActivity;
import org.json.JSONObject;

public class MancalaEngine extends CustomCanvas implements CustomEventListener {

    public static int time_padding = 18;

    public static boolean isplayingRules;
    public static boolean isplayingBasics;

    public static boolean isplayingSrategy;

    public String localUserName;

    private String remoteUserName;

    private char localUserTile;

    private String gameRoomId;

    int ruleId;

    int strategyId = 0;

    private String currentState;

    private int localUserCellImageId;

    private int selectedCell = -1;

    static String player1 = "";
    public static String player2 = "";

    public static boolean paintTickWrong = false;
    public static boolean paintTickRight = false;

    private JSONObject gameObject;

    private ProgressDialog progressDialog = null;

    public static boolean gameWin = false;

    public static boolean isTouchPressed = false;

    int stones;
    int selectedIndex = 0;
    public static boolean OPPOENET_FIRST_TURN = false;
    ScrollableContainer chatMenu, offlinePlayerMenu;
    int touchX;
    int touchY = 0;
    long touchTime = System.currentTimeMillis();

    long moveStartTime;
    long currentTime;
    boolean isPressed;

    AlertDialog alertDialogForTimeOut;
    AlertDialog alertDialogForUserLeft;

    boolean timeOut = false;
    public boolean check_before_timeOut = false;

    int chatReecievedCounter = 0;
    int chatSentCounter = 0;
    int maxChatSentCounter = 80;

    int arrowDelayCounter = 0;
    int maxArrowDealyCounter = 200;

    public static boolean processingGame = false;
    public static MancalaPlayer[] player;

    public static BoardState gs;
    public static boolean isOpponentTurn = false;
    Bitmap bg_bitmap;

    public String nextTurn;

    public JSONObject getGameObject() {
        return gameObject;
    }

    public void unloadOfflinePlayersMenu() {
        // Shared resources are cleared before the container is cleaned up, and the reference is
        // dropped so that a later load starts fresh.
        ResourceManager.getInstance().clear();
        if (offlinePlayerMenu != null) {
            offlinePlayerMenu.cleanup();
            offlinePlayerMenu = null;
        }
    }

    /**
     * This clears every image loaded in loadChatMenu, then the shared resources, then the
     * container. Keep both lists in sync.
     */
    public void unloadChatMenu() {
        Constants.F_COUNTRY.clear();
        Constants.CHAT_ICON.clear();
        Constants.CHAT_TRRIANGLE1.clear();

        Constants.FLAG_USA.clear();
        Constants.FLAG_UK.clear();
        Constants.FLAG_RUS.clear();
        Constants.FLAG_GER.clear();
        Constants.FLAG_FRA.clear();
        Constants.FLAG_SPA.clear();

        Constants.FLAG_BRA.clear();
        Constants.FLAG_COL.clear();
        Constants.FLAG_CHI.clear();
        Constants.FLAG_COS.clear();
        Constants.FLAG_IND.clear();
        Constants.FLAG_INDO.clear();

        Constants.FLAG_JAP.clear();
        Constants.FLAG_MAL.clear();
        Constants.FLAG_MAX.clear();
        Constants.FLAG_TUR.clear();
        Constants.FLAG_PER.clear();
        Constants.FLAG_SKOR.clear();

        Constants.FLAG_ECU.clear();
        Constants.FLAG_OTHER.clear();
        Constants.CLOSE_BTN.clear();
        Constants.CLOSE_BTN_SEL.clear();

        ResourceManager.getInstance().clear();

        if (chatMenu != null) {
            chatMenu.cleanup();
            chatMenu = null;
        }
    }

    public ScrollableContainer getChatMenu() {
        return chatMenu;
    }

    public void setChatReecievedCounter(int chatReecievedCounter) {
        this.chatReecievedCounter = chatReecievedCounter;
    }

    public static String getPlayer2() {
        return player2;
    }

    public void loadOfflinePlayerMenu() {
        ResourceManager.getInstance().setFontResource(0, MancalaCanvas.GFONT_WHITE);
        try {

            // The menu is authored at 1280x800 and scaled to the screen size. Any failure is only
            // logged, which leaves offlinePlayerMenu null.
            offlinePlayerMenu = Util.loadContainer(
                    GTantra.getFileByteData("/offlinePlayerMenu.menuex", GameActivity.getInstance()), 1280, 800, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, true);
            ((ProfilePicControl) Util.findControl(offlinePlayerMenu, 2)).setScaledImage(true);
            ((ProfilePicControl) Util.findControl(offlinePlayerMenu, 26)).setScaledImage(true);
            // The name check ignores case, so a second seat named "computer" in any case shows
            // "You" against "CPU".
            if (player2.equalsIgnoreCase("computer")) {
                ((TextControl) Util.findControl(offlinePlayerMenu, 8)).setText("You");
                ((TextControl) Util.findControl(offlinePlayerMenu, 28)).setText("CPU");
            } else {
                ((TextControl) Util.findControl(offlinePlayerMenu, 8)).setText("Player 1");
                ((TextControl) Util.findControl(offlinePlayerMenu, 28)).setText("Player 2");
            }

            Util.reallignContainer(offlinePlayerMenu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void DisableOpponentProfile() {
        try {
            // Nothing happens before the chat menu is loaded. Lookup failures are logged, not
            // thrown.
            if (chatMenu != null) {
                Constants.oppProfileOpen = false;
                ScrollableContainer container = (ScrollableContainer) Util.findControl(chatMenu, 32);
                container.setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void DisableChatMenu() {

        System.out.println("CHAT_POPUP DisableChatMenu ..... ");
        // Without a loaded chat menu this does nothing. Otherwise it only closes the message list
        // and relayouts.
        if (chatMenu != null) {
            ScrollableContainer container1 = (ScrollableContainer) Util.findControl(chatMenu, 9);
            System.out.println("CHAT_POPUP Outside popup click: " + container1.isVisible());
            if (container1.isVisible()) {
                container1.setVisible(false);
            }
            Util.reallignContainer(chatMenu);
        }

    }

    public void loadChatMenu() {
        Constants.F_COUNTRY.loadImage();
        Constants.CHAT_ICON.loadImage();
        Constants.CHAT_TRRIANGLE1.loadImage();

        Constants.FLAG_USA.loadImage();
        Constants.FLAG_UK.loadImage();
        Constants.FLAG_RUS.loadImage();
        Constants.FLAG_GER.loadImage();
        Constants.FLAG_FRA.loadImage();
        Constants.FLAG_SPA.loadImage();

        Constants.FLAG_BRA.loadImage();
        Constants.FLAG_COL.loadImage();
        Constants.FLAG_CHI.loadImage();
        Constants.FLAG_COS.loadImage();
        Constants.FLAG_IND.loadImage();
        Constants.FLAG_INDO.loadImage();

        Constants.FLAG_JAP.loadImage();
        Constants.FLAG_MAL.loadImage();
        Constants.FLAG_MAX.loadImage();
        Constants.FLAG_TUR.loadImage();
        Constants.FLAG_PER.loadImage();
        Constants.FLAG_SKOR.loadImage();

        Constants.FLAG_ECU.loadImage();
        Constants.FLAG_OTHER.loadImage();
        Constants.CLOSE_BTN.loadImage();
        Constants.CLOSE_BTN_SEL.loadImage();

        // The font slots 0 to 3 and image slots 0 to 8 are the indexes the menu file refers to.
        // They must be set before loadContainer is called.
        ResourceManager.getInstance().setFontResource(0, MancalaCanvas.GFONT_WHITE);
        ResourceManager.getInstance().setFontResource(1, MancalaCanvas.GFONT_WHITE_SMALL);
        ResourceManager.getInstance().setFontResource(2, MancalaCanvas.GFONT_BROWN_SMALL);
        ResourceManager.getInstance().setFontResource(3, MancalaCanvas.GFONT_BROWN);

        ResourceManager.getInstance().setImageResource(0, Constants.CHAT_ICON.getImage());
        ResourceManager.getInstance().setImageResource(1, Constants.CHAT_TRRIANGLE1.getImage());
        ResourceManager.getInstance().setImageResource(2, Constants.CORNER_1.getImage());
        ResourceManager.getInstance().setImageResource(3, Constants.CORNER_2.getImage());
        ResourceManager.getInstance().setImageResource(4, Constants.CORNER_3.getImage());
        ResourceManager.getInstance().setImageResource(5, Constants.CORNER_4.getImage());
        ResourceManager.getInstance().setImageResource(6, Constants.CLOSE_BTN.getImage());
        ResourceManager.getInstance().setImageResource(7, Constants.CLOSE_BTN_SEL.getImage());
        ResourceManager.getInstance().setImageResource(8, Constants.INFO_IMAGE.getImage());

        // The box takes four corner images. The -1 fills one of the five slots, between the third
        // and fourth corners.
        CornersPNGBox cornerPNGBox = new CornersPNGBox(ResourceManager.getInstance().getImageResource(2),
                ResourceManager.getInstance().getImageResource(3),
                ResourceManager.getInstance().getImageResource(4), -1, ResourceManager.getInstance().getImageResource(5));

        ResourceManager.getInstance().setPNGBoxResource(0, cornerPNGBox);

        try {
            // The menu is laid out for 1280x800 and scaled to the actual screen size.
            chatMenu = Util.loadContainer(
                    GTantra.getFileByteData("/newChat.menuex", GameActivity.getInstance()), 1280, 800, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, true);
            ((ProfilePicControl) Util.findControl(chatMenu, 2)).setScaledImage(true);
            ((ProfilePicControl) Util.findControl(chatMenu, 26)).setScaledImage(true);

            ((TextControl) Util.findControl(chatMenu, 8)).setText("You");
            TextControl control = ((TextControl) Util.findControl(chatMenu, 28));
            // A missing opponent name shows as "Anonymous".
            if (Constants.oppName != null) {
                control.setText(Constants.oppName);
            } else {
                control.setText("Anonymous");
            }

            ((DummyControl) Util.findControl(chatMenu, 59)).setGiveTint(true);

            Util.reallignContainer(chatMenu);

            chatMenu.setEventManager(new EventManager() {

                @Override
                public void event(Event event) {

                    // Only event id 4 is handled. All other events from the menu are ignored.
                    if (event.getEventId() == 4) {

                        switch (event.getSource().getId()) {

                            // predefined chat messages
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 60:
                            case 61:
                            case 62:
                            case 63:
                            case 64:
                            case 65: {

                                // An opponent on an older version only triggers a toast. The
                                // message is still sent.
                                if (Constants.OPPONENT_PREV_VERSION) {

                                    GameActivity.getInstance().showToast("Your Opponent has Previus Version");

                                }

                                TextControl source = (TextControl) event.getSource();
                                // The text of the tapped control is sent as the chat message, so
                                // these controls must hold the exact outgoing text.
                                MultiplayerHandler.getInstance().SEND_CHAT_MESSAGE(source.getText());
                                Constants.Player_SEND_MSG_STR = source.getText();
                                if (Constants.botPlayer != null) {
                                    System.out.println("Constants BotPlayer: " + Constants.botPlayer.isReplyChat());
                                }

                                // A "Your Turn" message skips the bot reply timing and the reply
                                // roll.
                                if (!Constants.Player_SEND_MSG_STR.equalsIgnoreCase("Your Turn")) {

                                    // The bot reply is delayed by a random 1000 to 3000 ms,
                                    // measured from Player_SEND_MSG.
                                    Constants.PLAYER_RESPONSE_MSG_SEND_TIME = com.garlevel.util.Util.getRandomNumber(1000, 3000);
                                    Constants.Player_SEND_MSG = System.currentTimeMillis();

                                    if (Constants.botPlayer != null) {
                                        System.out.println("Constants BotPlayer: " + Constants.botPlayer.isReplyChat());
                                        if (Constants.botPlayer.isReplyChat()) {
                                            // A bot reply is queued only when the roll is a
                                            // multiple of 3. In 1 to 10 that means 3, 6 or 9, and
                                            // only if the bot accepts chat replies.
                                            if (com.garlevel.util.Util.getRandomNumber(1, 10) % 3 == 0) {
                                                Constants.PLAYER_SEND_MSG_TO_BOT = true;
                                                Constants.BOT_MSG = MultiplayerHandler.getInstance().sendReplyToOppennt();
                                            }
                                        }
                                    }

                                }

                                // Sending closes the message list (control 9) and shows the sent
                                // text in bubble 30.
                                ScrollableContainer container1 = (ScrollableContainer) Util.findControl(chatMenu, 9);
                                container1.setVisible(false);

                                TextControl control = (TextControl) Util.findControl(chatMenu, 30);
                                control.setText(((TextControl) event.getSource()).getText());
                                control.setVisible(true);

                                // This restarts the sent-bubble timer. maxChatSentCounter is 80.
                                chatSentCounter = 0;
                                Util.reallignContainer(chatMenu);

                                break;
                            }

                            // chat button toggles the message list
                            case 1: {
                                // The chat button toggles list 9. Opening the list hides the sent
                                // bubble 30 so the two do not overlap.
                                ScrollableContainer container1 = (ScrollableContainer) Util.findControl(chatMenu, 9);
                                if (container1.isVisible()) {
                                    container1.setVisible(false);
                                } else {
                                    TextControl control = (TextControl) Util.findControl(chatMenu, 30);
                                    control.setVisible(false);
                                    container1.setVisible(true);
                                }

                                break;
                            }

                            // Tapping the received bubble hides it and resets its counter. A tap
                            // on a bubble that is already hidden does nothing.
                            case 31: {
                                TextControl control = (TextControl) Util.findControl(chatMenu, 31);
                                if (control.isVisible()) {
                                    control.setVisible(false);
                                    Util.reallignContainer(chatMenu);
                                    chatReecievedCounter = 0;
                                }
                                break;
                            }

                            // opponent profile popup
                            case 25: {

                                ScrollableContainer container = (ScrollableContainer) Util.findControl(chatMenu, 32);
                                if (!container.isVisible()) {
                                    Constants.oppProfileOpen = true;
                                    container.setVisible(true);

                                    TextControl control = (TextControl) Util.findControl(chatMenu, 40);
                                    if (Constants.oppName != null) {
                                        control.setText(Constants.oppName);
                                    } else {
                                        control.setText("Anonymous");
                                    }

                                    control = (TextControl) Util.findControl(chatMenu, 43);
                                    // A country of -1 shows "Other". An index outside FLAGS also
                                    // falls back to "Other" through the catch.
                                    if (Constants.oppProfileCountry == -1) {
                                        control.setText("Other");
                                    } else {
                                        try {
                                            control.setText(FlagControl.FLAGS[Constants.oppProfileCountry]);
                                        } catch (Exception e) {
                                            control.setText("Other");
                                        }

                                    }

                                    control = (TextControl) Util.findControl(chatMenu, 47);
                                    // A played count of 0 is shown as "1", so the current match
                                    // counts as played.
                                    if (Constants.oppProfileMathes_Played == 0) {
                                        control.setText("1");
                                    } else {
                                        // Non-zero counts are prefixed with a space.
                                        control.setText(" " + Constants.oppProfileMathes_Played);
                                    }

                                    control = (TextControl) Util.findControl(chatMenu, 50);
                                    if (Constants.oppProfileMathes_Won == 0) {
                                        control.setText("0");
                                    } else {
                                        control.setText(" " + Constants.oppProfileMathes_Won);
                                    }

                                    container.setVisible(true);
                                    Util.reallignContainer(container);
                                }

                                break;
                            }

                            // Control 59 closes profile popup 32 and clears oppProfileOpen, which
                            // must stay in step with the popup's visibility.
                            case 59: {
                                ScrollableContainer container = (ScrollableContainer) Util.findControl(chatMenu, 32);
                                container.setVisible(false);
                                Constants.oppProfileOpen = false;
                                break;
                            }

                        }
                    }
                }

            });

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setGameObject(JSONObject gameObject) {
        this.gameObject = gameObject;
    }

    public String getRemoteUserName() {
        return remoteUserName;
    }

    public void setRemoteUserName(String remoteUserName) {
        this.remoteUserName = remoteUserName;
    }

    public String getGameRoomId() {
        return gameRoomId;
    }

    public void setGameRoomId(String gameRoomId) {
        this.gameRoomId = gameRoomId;
    }

    public int getRuleId() {
        return ruleId;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }


    public static void setPlayer1(String player1) {
        MancalaEngine.player1 = player1;
    }

    public static void setPlayer2(String player2) {
        MancalaEngine.player2 = player2;
    }

    public static boolean CapuredInStrategy;
    /**
     * Both seats start as "interactive". Seat 1's object is the shared Low_Level_Player instance,
     * so its state carries over between engines.
     */
    public MancalaEngine(int boardsize, GFont font, String msgName, String emojiVideoPath) {
        super(font, msgName, emojiVideoPath);
        gs = new KalahBoardState(boardsize);
        player = new MancalaPlayer[2];
        player[0] = new interactive_Player(0);
        player[1] = Low_Level_Player.getInstance();
        player1 = "interactive";
        player2 = "interactive";
        // The engine registers itself as its own CustomEventListener.
        MancalaEngine.this.setListener(this);
        uimove = new UIMove();
    }

    public int play(int pickPosition) throws Exception {
        uimove.setMoveCol(pickPosition);
        stones = 0;
        // The game is closed out here only when the board reports the end and the game state is
        // not 16. In that branch no move is played and 0 is returned.
        if (gs.checkEndGame() && MancalaCanvas.getGamestate() != 16) {

            player[0].postGameActions(gs);
            player[1].postGameActions(gs);
            gs.computeFinalScore();
        } else {
            // The seat to move picks the path. A seat named "interactive" goes through
            // interactiveMove, and any other name goes through myComputerMove. Both play the same
            // picked pit.
            if (gs.CurrentPlayer() == 0) {
                if (player1.equals("interactive")) {
                    // The stone count is read before the move because playMove empties the picked
                    // pit. Callers get the number of stones that were sown.
                    stones = gs.stonesAt(gs.CurrentPlayer(), pickPosition);
                    interactiveMove(pickPosition);
                } else {
                    stones = gs.stonesAt(gs.CurrentPlayer(), pickPosition);
                    myComputerMove(pickPosition);
                }
            } else {
                if (player2.equals("interactive")) {
                    stones = gs.stonesAt(gs.CurrentPlayer(), pickPosition);
                    interactiveMove(pickPosition);
                } else {
                    stones = gs.stonesAt(gs.CurrentPlayer(), pickPosition);
                    myComputerMove(pickPosition);
                }
            }
        }
        return stones;
    }

    void computerMove() {
        int pickPosition;
        try {

            // The move comes from whichever player object sits at the current seat index, 0 or 1.
            pickPosition = player[gs.CurrentPlayer()].getNextMove(gs);

            while (pickPosition < 0 && pickPosition > 5) {
                pickPosition = player[gs.CurrentPlayer()].getNextMove(gs);
            }
            // A result of -1 is still handed to playMove, in the else branch.
            if (pickPosition != -1) {

                stones = gs.stonesAt(gs.CurrentPlayer(), pickPosition);
                gs.CurrentPlayer();

                gs.playMove(pickPosition);
            } else {
                gs.CurrentPlayer();

                gs.playMove(pickPosition);
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }

    void myComputerMove(int pit) {
        try {

            // An invalid pit is ignored without any message. The board and the turn stay as they
            // were.
            if (!gs.isValidMove(pit)) {
                return;
            }
            gs.playMove(pit);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static UIMove uimove;

    void interactiveMove(int pit) {
        try {
            // An invalid pit is ignored and no turn is consumed.
            if (!gs.isValidMove(pit)) {

                return;
            }
            gs.playMove(pit);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This moves every stone still on either 6-pit row into the capture list and starts its
     * flight. It then settles the game if the board is over.
     */
    public static void checkEnd() {
        // sweep the remaining stones of each row into the stores
        for (int i = 0; i < 6; i++) {
            // This is a probe stone for row 0, column i. Board stones are matched against it
            // through Stone.equals, not by reference.
            Stone b = new Stone(0, i, -1, -1, 0);
            for (int j = 0; j < uimove.StonesVector.size(); j++) {
                Stone st = (Stone) uimove.StonesVector.elementAt(j);
                if (st.equals(b)) {
                    // Row 0 stones are sent toward (50, 50) and row 1 stones toward (-50, -50).
                    // Each row's leftovers fly to a different side.
                    st.setNextRow(50);
                    st.setNextCol(50);
                    // The stone is marked as past its intermediate point before initParabolicPath
                    // is called, so the flight starts from the current position.
                    st.hasReachedIntermediate = true;
                    st.initParabolicPath();
                    com.garlevel.util.Util.addToVector(uimove.CapturedVector, st);
                }
            }
        }
        for (int i = 0; i < 6; i++) {
            Stone b = new Stone(1, i, -1, -1, 0);
            for (int j = 0; j < uimove.StonesVector.size(); j++) {
                Stone st = (Stone) uimove.StonesVector.elementAt(j);
                if (st.equals(b)) {
                    st.setNextRow(-50);
                    st.setNextCol(-50);
                    st.hasReachedIntermediate = true;
                    st.initParabolicPath();

                    com.garlevel.util.Util.addToVector(uimove.CapturedVector, st);
                }
            }
        }

        // Each captured stone is removed from StonesVector and appended again. After this loop,
        // every stone that was swept sits at the end of StonesVector, after the stones that did
        // not move.
        for (int i = uimove.CapturedVector.size() - 1; i >= 0; i--) {
            Stone st = (Stone) uimove.CapturedVector.elementAt(i);
            com.garlevel.util.Util.removeFromRefrence(uimove.StonesVector, st);
            com.garlevel.util.Util.addToVector(uimove.StonesVector, st);
        }

        // Final scoring runs only if the board now reports the end. Both players get
        // postGameActions before computeFinalScore.
        if (gs.checkEndGame()) {

            player[0].postGameActions(gs);
            player[1].postGameActions(gs);
            gs.computeFinalScore();
        }
    }

    int arrowX;

    public void setArrowX(int arrowX) {
        this.arrowX = arrowX;
    }

    public int getArrowX() {
        return arrowX;
    }

}

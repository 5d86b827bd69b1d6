package com.garlevel.mancala;

import static com.garlevel.mancala.Constants.*;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.Toast;
import com.garlevel.adssdk.CustomAnalytics;
import com.garlevel.customcontrols.FlagControl;
import com.garlevel.customcontrols.ProfilePicControl;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.miniframework.CornersPNGBox;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.EventQueue;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.CustomControl;
import com.garlevel.miniframework.controls.DummyControl;
import com.garlevel.miniframework.controls.ImageControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.multiplyer.MultiplayerHandler;
import com.garlevel.multiplyer.Table;
import com.garlevel.rateus.RateUs;
import com.garlevel.util.GameActivity;
import com.garlevel.util.GlobalStorage;
import com.garlevel.util.ImageLoadInfo;
import com.garlevel.util.ScrollableBox;
import com.garlevel.util.SoundManager;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game screen for one Mancala match. It draws the board, the turn indicators, the timers and the
 * overlays from shared static state, and it is repainted every frame.
 *
 * Game-side engine for online matches: reads the shared room object, drives the rematch handshake
 * and reacts when the remote player leaves. Most state lives in statics, so one engine's changes
 * are seen by the whole game.
 */
public class MancalaEngine extends CustomCanvas implements CustomEventListener {

    /**
     * Unscaled x offset, passed through getScaleValue with X_SCALE, that moves the "00:NN"
     * countdown text right from the left edge of the timer image in every timer branch of paint.
     */
    public static int time_padding = 18;

    /**
     * Tutorial flag for the rules lesson: paint shows a "Learning Rules" banner offline, the
     * end-of-game sweep in UpdateEngine is skipped while it is set, and every leave, time-out and
     * rematch path clears it together with the other two lesson flags.
     */
    public static boolean isplayingRules;
    /**
     * Lesson flag that paint reads only to keep the coin counter hidden; the reset paths clear it
     * along with the rules and strategy flags.
     */
    public static boolean isplayingBasics;

    /**
     * While set, fire and tap moves for side 1 are refused, resetEngine builds a strategy
     * position, checkEnd is not run, and paint shows the "Learning Strategy" banner instead of the
     * rules one.
     */
    public static boolean isplayingSrategy;

    /**
     * Set by callSubscribe; updateUI compares it with "user_one" to find the remote name, and
     * UpdateEngine compares it with nextTurn to decide that a relayed move is waiting to be
     * replayed here.
     */
    public String localUserName;

    /**
     * Filled by updateUI with whichever of "user_one" and "user_two" is not the local name, and
     * written into "next" when a local move is sent, so the other device sees that it must replay
     * the move.
     */
    private String remoteUserName;

    private char localUserTile;

    /**
     * Room name stored by callSubscribe, and only while playing online; otherwise it keeps its
     * previous value.
     */
    private String gameRoomId;

    /**
     * Index into RULES for the scrolling rule text in state 16, and the preset loadRule builds;
     * presets exist for 0 to 3, any other value leaves the zeroed board as it is.
     */
    int ruleId;

    /**
     * Index into STRATEGY for the strategy text in state 18, and the preset loadStrategy builds
     * for 0 to 13.
     */
    int strategyId = 0;

    private String currentState;

    private int localUserCellImageId;

    private int selectedCell = -1;

    /**
     * Controller kind for side 0, compared as the exact strings "interactive" and "online"; the
     * constructor starts both sides as "interactive", and the rematch code swaps the two sides
     * between "online" and "interactive" when the host role flips.
     */
    static String player1 = "";
    /**
     * Controller kind for side 1; besides "interactive" and "online", the exact string "computer"
     * makes UpdateEngine ask player[1] for moves and shows the coin counter, while
     * loadOfflinePlayerMenu matches it case-insensitively to label the sides "You" and "CPU".
     */
    public static String player2 = "";

    /**
     * Strategy-lesson result marks: in state 18 paint draws the wrong or right tick over the board
     * centre, and while either is set the strategy text box is hidden; resetEngine clears both.
     */
    public static boolean paintTickWrong = false;
    public static boolean paintTickRight = false;

    /**
     * Shared room object carrying "user_one", "user_two", "next", "askRematch" and the picked pit
     * under Constants.SELECTED; it stays null offline and is set to null by handlerLeft, and
     * updateUI returns at once while it is null.
     */
    private JSONObject gameObject;

    private ProgressDialog progressDialog = null;

    /**
     * Cleared on every end, leave and rematch path; nothing in this class reads it.
     */
    public static boolean gameWin = false;

    /**
     * Set by an online tap inside the opponent profile area; paint then draws the "Opponent Turn"
     * hint at the tap for about a second, and clears the flag once 1000 ms have passed.
     */
    public static boolean isTouchPressed = false;

    /**
     * Stones in the picked pit just before the move, as returned by play; the send step in
     * pointerReleased requires it to be above zero, so an empty pit never produces a room update.
     */
    int stones;
    /**
     * Column 0 to 5 of the pit under the cursor on the side to move; the arrow keys clamp it to
     * that range and a pit hit sets it directly.
     */
    int selectedIndex = 0;
    /**
     * When set, an opponent-area tap also raises isOpponentTurn, and the hint lowers
     * isOpponentTurn again when it expires; every leave and time-out path clears it.
     */
    public static boolean OPPOENET_FIRST_TURN = false;
    /**
     * Overlay layouts: chatMenu for online and bot games, offlinePlayerMenu for local games; both
     * are null until loaded and after unloading, and paint and the pointer handlers test for null
     * before using them.
     */
    ScrollableContainer chatMenu, offlinePlayerMenu;
    /**
     * Coordinates of the last press, kept so paint can centre the opponent-turn hint on it.
     */
    int touchX;
    int touchY = 0;
    /**
     * Time of the last opponent-area tap; the hint disappears once more than 1000 ms have passed
     * since it.
     */
    long touchTime = System.currentTimeMillis();

    /**
     * Move clock: while a player may move, UpdateEngine advances currentTime; while a move
     * animates it drags moveStartTime forward instead, so only idle time counts. The difference in
     * whole seconds drives both the display, 40 minus the seconds, and the time-out, when it
     * exceeds 39.
     */
    long moveStartTime;
    long currentTime;
    /**
     * True from a press on a pit of the interactive side until the release; paint draws the
     * selection ring only while it is true.
     */
    boolean isPressed;

    /**
     * While the user-left dialog is non-null, the move clock check, the timer drawing and the
     * time-out popup are held back; every leave handler dismisses it if present and sets it to
     * null.
     */
    AlertDialog alertDialogForTimeOut;
    AlertDialog alertDialogForUserLeft;

    /**
     * timeOut is raised when the time-out handshake ends: input is ignored, timers are hidden and
     * UpdateEngine shows the time-out popup. check_before_timeOut marks the up-to-3000 ms wait
     * after sendTimeOutData, and pointer input is ignored during that wait as well.
     */
    boolean timeOut = false;
    public boolean check_before_timeOut = false;

    /**
     * Ticks each chat bubble has been visible; once a counter passes maxChatSentCounter, 80, on
     * the 81st tick, UpdateEngine hides that bubble. Sending a message or tapping the received
     * bubble restarts the count.
     */
    int chatReecievedCounter = 0;
    int chatSentCounter = 0;
    int maxChatSentCounter = 80;

    /**
     * Ticks the turn arrow has waited after reaching the active profile picture; when it passes
     * maxArrowDealyCounter, 200, the arrow jumps back to the far screen edge and slides in again.
     */
    int arrowDelayCounter = 0;
    int maxArrowDealyCounter = 200;

    /**
     * True while a move is being animated: new moves from keys, taps, the computer and the remote
     * device are refused, the clock is frozen and UpdateEngine only advances uimove. Each move
     * path sets it before calling play, and the remote path clears it here only when the relayed
     * pit is rejected.
     */
    public static boolean processingGame = false;
    /**
     * The two move sources indexed by side: index 0 is a fresh interactive_Player, index 1 the
     * shared Low_Level_Player instance; both receive postGameActions once the board reports the
     * end of the game.
     */
    public static MancalaPlayer[] player;

    /**
     * Rule state for the whole app; every constructor call replaces it with a new KalahBoardState,
     * so holders of the old reference keep a different board.
     */
    public static BoardState gs;
    /**
     * Raised by an opponent-area tap when OPPOENET_FIRST_TURN is set; paint shows the hint only
     * while both this and isTouchPressed are true.
     */
    public static boolean isOpponentTurn = false;
    /**
     * Background drawn first in paint, before any board part; set by setBG_IMG and null until
     * then.
     */
    Bitmap bg_bitmap;

    /**
     * The room's "next" value as last read by updateUI; null until the first read. When it equals
     * the local name, UpdateEngine replays the pit stored in the room on the side controlled as
     * "online".
     */
    public String nextTurn;

    public JSONObject getGameObject() {
        return gameObject;
    }

    public void unloadOfflinePlayersMenu() {
        ResourceManager.getInstance().clear();
        if (offlinePlayerMenu != null) {
            offlinePlayerMenu.cleanup();
            offlinePlayerMenu = null;
        }
    }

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

            offlinePlayerMenu = Util.loadContainer(
                    GTantra.getFileByteData("/offlinePlayerMenu.menuex", GameActivity.getInstance()), 1280, 800, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, true);
            ((ProfilePicControl) Util.findControl(offlinePlayerMenu, 2)).setScaledImage(true);
            ((ProfilePicControl) Util.findControl(offlinePlayerMenu, 26)).setScaledImage(true);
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

        CornersPNGBox cornerPNGBox = new CornersPNGBox(ResourceManager.getInstance().getImageResource(2),
                ResourceManager.getInstance().getImageResource(3),
                ResourceManager.getInstance().getImageResource(4), -1, ResourceManager.getInstance().getImageResource(5));

        ResourceManager.getInstance().setPNGBoxResource(0, cornerPNGBox);

        try {
            chatMenu = Util.loadContainer(
                    GTantra.getFileByteData("/newChat.menuex", GameActivity.getInstance()), 1280, 800, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, true);
            ((ProfilePicControl) Util.findControl(chatMenu, 2)).setScaledImage(true);
            ((ProfilePicControl) Util.findControl(chatMenu, 26)).setScaledImage(true);

            ((TextControl) Util.findControl(chatMenu, 8)).setText("You");
            TextControl control = ((TextControl) Util.findControl(chatMenu, 28));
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

                                if (Constants.OPPONENT_PREV_VERSION) {

                                    GameActivity.getInstance().showToast("Your Opponent has Previus Version");

                                }

                                TextControl source = (TextControl) event.getSource();
                                MultiplayerHandler.getInstance().SEND_CHAT_MESSAGE(source.getText());
                                Constants.Player_SEND_MSG_STR = source.getText();
                                if (Constants.botPlayer != null) {
                                    System.out.println("Constants BotPlayer: " + Constants.botPlayer.isReplyChat());
                                }

                                if (!Constants.Player_SEND_MSG_STR.equalsIgnoreCase("Your Turn")) {

                                    Constants.PLAYER_RESPONSE_MSG_SEND_TIME = com.garlevel.util.Util.getRandomNumber(1000, 3000);
                                    Constants.Player_SEND_MSG = System.currentTimeMillis();

                                    if (Constants.botPlayer != null) {
                                        System.out.println("Constants BotPlayer: " + Constants.botPlayer.isReplyChat());
                                        if (Constants.botPlayer.isReplyChat()) {
                                            if (com.garlevel.util.Util.getRandomNumber(1, 10) % 3 == 0) {
                                                Constants.PLAYER_SEND_MSG_TO_BOT = true;
                                                Constants.BOT_MSG = MultiplayerHandler.getInstance().sendReplyToOppennt();
                                            }
                                        }
                                    }

                                }

                                ScrollableContainer container1 = (ScrollableContainer) Util.findControl(chatMenu, 9);
                                container1.setVisible(false);

                                TextControl control = (TextControl) Util.findControl(chatMenu, 30);
                                control.setText(((TextControl) event.getSource()).getText());
                                control.setVisible(true);

                                chatSentCounter = 0;
                                Util.reallignContainer(chatMenu);

                                break;
                            }

                            // chat button toggles the message list
                            case 1: {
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
                                    if (Constants.oppProfileMathes_Played == 0) {
                                        control.setText("1");
                                    } else {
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
     * Replaces the shared board with a new KalahBoardState of the given size, installs an
     * interactive player 0 and the shared Low_Level_Player as player 1, starts both sides as
     * "interactive", registers this instance as its own listener and creates a new static uimove,
     * so building another engine resets the board and animation for every holder.
     */
    public MancalaEngine(int boardsize, GFont font, String msgName, String emojiVideoPath) {
        super(font, msgName, emojiVideoPath);
        gs = new KalahBoardState(boardsize);
        player = new MancalaPlayer[2];
        player[0] = new interactive_Player(0);
        player[1] = Low_Level_Player.getInstance();
        player1 = "interactive";
        player2 = "interactive";
        MancalaEngine.this.setListener(this);
        uimove = new UIMove();
    }

    /**
     * Stores the column on uimove, then either ends the game or applies the move for the side to
     * move. The end branch runs postGameActions for both players and computeFinalScore and returns
     * 0; the move branch counts the pit first, because the move empties it, and returns that
     * count, so picking a pit with 4 stones returns 4 even though the board then has 0 there.
     */
    public int play(int pickPosition) throws Exception {
        uimove.setMoveCol(pickPosition);
        stones = 0;
        // Rule demos in state 16 bypass the end check, so a board with stones on only one side
        // still accepts moves.
        if (gs.checkEndGame() && MancalaCanvas.getGamestate() != 16) {

            player[0].postGameActions(gs);
            player[1].postGameActions(gs);
            gs.computeFinalScore();
        } else {
            // Both controller kinds do the same: count the pit, then validate and play; an invalid
            // pick leaves the board unchanged but the count is still returned.
            if (gs.CurrentPlayer() == 0) {
                if (player1.equals("interactive")) {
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

    /**
     * Asks the controller of the side to move for a pit, counts its stones and plays it; a result
     * of -1 is passed to playMove as well, and any exception is swallowed so the tick goes on.
     */
    void computerMove() {
        int pickPosition;
        try {

            pickPosition = player[gs.CurrentPlayer()].getNextMove(gs);

            while (pickPosition < 0 && pickPosition > 5) {
                pickPosition = player[gs.CurrentPlayer()].getNextMove(gs);
            }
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

    /**
     * Plays the pit only when isValidMove accepts it; otherwise returns without touching the
     * board, and exceptions from the board are printed.
     */
    void myComputerMove(int pit) {
        try {

            if (!gs.isValidMove(pit)) {
                return;
            }
            gs.playMove(pit);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared animation state: StonesVector holds every stone drawn, StonesToMove the stones picked
     * up for the running move and CapturedVector the stones heading to a store; every constructor
     * replaces it.
     */
    public static UIMove uimove;

    /**
     * Same validation and play as myComputerMove: an invalid pit is ignored without any change to
     * the board.
     */
    void interactiveMove(int pit) {
        try {
            if (!gs.isValidMove(pit)) {

                return;
            }
            gs.playMove(pit);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends every stone still in a pit to its side's store at the end of a game: each pit of both
     * rows is matched against a template Stone with equals, and each match gets a new target, a
     * rebuilt parabolic path and a place in CapturedVector. The final score is computed only if
     * the board confirms the end.
     */
    public static void checkEnd() {
        // sweep the remaining stones of each row into the stores
        for (int i = 0; i < 6; i++) {
            // Side 0 stones are given target row and column 50, side 1 stones -50, and each is
            // marked as past its intermediate point before initParabolicPath is called again.
            Stone b = new Stone(0, i, -1, -1, 0);
            for (int j = 0; j < uimove.StonesVector.size(); j++) {
                Stone st = (Stone) uimove.StonesVector.elementAt(j);
                if (st.equals(b)) {
                    st.setNextRow(50);
                    st.setNextCol(50);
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

        // Each captured stone is removed from StonesVector and added again, which moves it to the
        // end of the vector; the same remove-and-append reorder is used for picked-up stones
        // before every move.
        for (int i = uimove.CapturedVector.size() - 1; i >= 0; i--) {
            Stone st = (Stone) uimove.CapturedVector.elementAt(i);
            com.garlevel.util.Util.removeFromRefrence(uimove.StonesVector, st);
            com.garlevel.util.Util.addToVector(uimove.StonesVector, st);
        }

        // postGameActions runs for both players before computeFinalScore, the same order play
        // uses.
        if (gs.checkEndGame()) {

            player[0].postGameActions(gs);
            player[1].postGameActions(gs);
            gs.computeFinalScore();
        }
    }

    /**
     * X position of the sliding turn arrow; paint moves it 5 scaled pixels per frame toward the
     * active profile picture, and resetEngine puts it at the screen centre.
     */
    int arrowX;

    public void setArrowX(int arrowX) {
        this.arrowX = arrowX;
    }

    public int getArrowX() {
        return arrowX;
    }
	
	/**
	 * Draws the frame in a fixed order, each layer covering the ones before it: background,
	 * stores, number backdrops, both pit rows, selection ring, stones, online or offline overlays,
	 * theme effect and finally the opponent-turn hint. Board positions go through getFillped_X and
	 * getFillped_Y, so an online guest sees the board rotated half a turn.
	 */
	@Override
	protected void paint(Canvas canvas, Paint paint) {
		paint.setColor(Color.TRANSPARENT);
		GraphicsUtil.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, canvas, paint);
		GraphicsUtil.drawBitmap(canvas, bg_bitmap, 0L, 0, 0);
		// Every image is drawn only when its holder exists, is loaded and is not recycled, so a
		// frame painted after images are released skips them instead of failing.
		if (MANCALA_BIG != null && MANCALA_BIG.getImage() != null	&& !MANCALA_BIG.getImage().isRecycled())
		{	
			// Both store ovals are centred vertically: y is half the screen height minus half the
			// image height, and x comes from MANCALA_OVAL_ONE_X and MANCALA_OVAL_TWO_X.
			GraphicsUtil.drawBitmap(canvas, MANCALA_BIG.getImage(), MANCALA_OVAL_ONE_X, (SCREEN_HEIGHT >> 1) - (MANCALA_BIG.getHeight() >> 1), 0);
			GraphicsUtil.drawBitmap(canvas, MANCALA_BIG.getImage(), MANCALA_OVAL_TWO_X, (SCREEN_HEIGHT >> 1) - (MANCALA_BIG.getHeight() >> 1), 0);
		}
		
		paint.setColor(Color.GREEN);
		// Seven backdrops in the opponent's number row, each stepped right by the rectangle width
		// plus the number padding; the first one and the others are drawn the same way.
		int fillX = MANCALA_COMP_NUMBER_X;
		int fillY = MANCALA_COMP_NUMBER_Y;
		for (int i = 0; i < 7; i++) 
		{

			if (i == 0) {
				if (MANCALA_NO_DISH != null && MANCALA_NO_DISH.getImage() != null
						&& !MANCALA_NO_DISH.getImage().isRecycled())
				{
					GraphicsUtil.drawBitmap(canvas, MANCALA_NO_DISH.getImage(),getFillped_X(fillX), getFillped_Y(fillY),	80);
				}

			} else {
				if (MANCALA_NO_DISH != null && MANCALA_NO_DISH.getImage() != null
						&& !MANCALA_NO_DISH.getImage().isRecycled())
				{
					GraphicsUtil.drawBitmap(canvas, MANCALA_NO_DISH.getImage(),getFillped_X(fillX), getFillped_Y(fillY),	80);
				}
			}

			fillX = fillX + MANCALA_NUMBER_RECT_WIDTH + MANCALA_NUMBER_PADDING;
		}
		// The player's number row repeats the same seven steps from its own start point; the last
		// and the others are drawn the same way.
		int pfillX = MANCALA_PLAYER_NUMBER_X;
		int pfillY = MANCALA_PLAYER_NUMBER_Y;
		for (int i = 0; i < 7; i++) 
		{
			if (i == 6) 
			{
				if (MANCALA_NO_DISH != null && MANCALA_NO_DISH.getImage() != null && !MANCALA_NO_DISH.getImage().isRecycled()) 
				{
					GraphicsUtil.drawBitmap(canvas, MANCALA_NO_DISH.getImage(),getFillped_X(pfillX), getFillped_Y(pfillY),	80);
				}
			} 
			else 
			{
				if (MANCALA_NO_DISH != null && MANCALA_NO_DISH.getImage() != null	&& !MANCALA_NO_DISH.getImage().isRecycled()) 
				{
					GraphicsUtil.drawBitmap(canvas, MANCALA_NO_DISH.getImage(),getFillped_X(pfillX), getFillped_Y(pfillY), 80);
				}
			}
			pfillX = pfillX + MANCALA_NUMBER_RECT_WIDTH + MANCALA_NUMBER_PADDING;
		}

		// Lower pit row: starts right of the first store by the oval width plus
		// MANCALA_FIRST_PADDING, just below the screen middle, and steps one pit diameter plus
		// MANCALA_PADDING_X; with radius 40 and padding 10, the pits sit at x0, x0+90, x0+180 and
		// so on.
		int x = MANCALA_OVAL_ONE_X + MANCALA_OVAL_WIDTH + MANCALA_FIRST_PADDING;
		int y = (SCREEN_HEIGHT >> 1) + MANCALA_FIRST_PADDING;
		for (int i = 0; i < 6; i++) 
		{
			if (MANCALA_DISH != null && MANCALA_DISH.getImage() != null && !MANCALA_DISH.getImage().isRecycled())
			{
				GraphicsUtil.drawBitmap(canvas, MANCALA_DISH.getImage(), x, y, 0);
			}
			x = x + (MANCALA_CIRCLE_RADIUS << 1) + MANCALA_PADDING_X;
		}
		int x1 = MANCALA_OVAL_ONE_X + MANCALA_OVAL_WIDTH + MANCALA_FIRST_PADDING;
		// Upper pit row shares the x steps and sits one pit diameter plus the padding above the
		// middle, leaving a gap of twice the padding between the rows.
		int y1 = (SCREEN_HEIGHT >> 1 ) - (MANCALA_CIRCLE_RADIUS << 1) - MANCALA_FIRST_PADDING ;
		
		for (int i = 0; i < 6; i++) 
		{
			if (MANCALA_DISH != null && MANCALA_DISH.getImage() != null && !MANCALA_DISH.getImage().isRecycled())
			{
				GraphicsUtil.drawBitmap(canvas, MANCALA_DISH.getImage(), x1,y1, 0);
			}
			x1 = x1 + (MANCALA_CIRCLE_RADIUS << 1) + MANCALA_PADDING_X;
		}
		// Selection ring for side 0 on the lower row, shown only when that side is interactive and
		// no move is running; x advances selectedIndex steps, so index 3 adds three pit steps, and
		// the ring is centred by adding half of the pit image size after flipping.
		if (gs.CurrentPlayer() == 0 && player1.equals("interactive") && !processingGame) 
		{
			int x2 = MANCALA_OVAL_ONE_X + MANCALA_OVAL_WIDTH + MANCALA_FIRST_PADDING;
			int y2 = (SCREEN_HEIGHT >> 1) + MANCALA_FIRST_PADDING;
			for (int i = 0; i < selectedIndex; i++) 
			{
				x2 = x2 + (MANCALA_CIRCLE_RADIUS << 1) + MANCALA_PADDING_X;
			}
			if (isPressed) 
			{
				GraphicsUtil.drawBitmap(canvas, SELECTED_RING_IMAGE.getImage(),	getFillped_X(x2)+ (MANCALA_DISH.getWidth() >> 1), getFillped_Y(y2)+ (MANCALA_DISH.getHeight() >> 1),80);
			}

		}
		// Side 1 uses the upper row; an online guest shifts the start by one pit diameter in both
		// x and y before flipping, the same shift pointerPressed and pointerReleased use, so the
		// ring lands on the pit the guest touched.
		if (gs.CurrentPlayer() == 1 && player2.equals("interactive") && !processingGame) 
		{
			int x2 = MANCALA_OVAL_ONE_X + MANCALA_OVAL_WIDTH + MANCALA_FIRST_PADDING;
			int y2 = (SCREEN_HEIGHT >> 1) - (MANCALA_CIRCLE_RADIUS << 1)- MANCALA_FIRST_PADDING;
			if (IS_PLAYIN_ONLINE && IS_NOT_HOST) 
			{
				x2 += MANCALA_CIRCLE_RADIUS << 1;
				y2 += MANCALA_CIRCLE_RADIUS << 1;
			}

			for (int i = 0; i < selectedIndex; i++) 
			{
				x2 = x2 + (MANCALA_CIRCLE_RADIUS << 1)+ MANCALA_PADDING_X;
			}
			if (isPressed)	
			{
				GraphicsUtil.drawBitmap(canvas, SELECTED_RING_IMAGE.getImage(),getFillped_X(x2)+ (MANCALA_DISH.getWidth() >> 1), getFillped_Y(y2)+ (MANCALA_DISH.getHeight() >> 1),80);
			}

		}

		// Stones are drawn after the pits and the ring so they appear on top of both.
		uimove.paintUi(canvas, paint);
		// Online turn highlight: a glowing box around the active profile picture and a three-image
		// arrow trail that slides toward it, drawn only while the opponent profile popup,
		// container 32, is hidden and the canvas is not in the end state 13.
		if (IS_PLAYIN_ONLINE) 
		{
			ScrollableContainer container = null;
			if (chatMenu != null) 
			{
				container = (ScrollableContainer) Util.findControl(chatMenu, 32);
			}
			if (container != null && MancalaCanvas.getGamestate() != 13 && !container.isVisible()) 
			{
				// For the guest, turnShow 1 highlights picture 2 and slides the arrow leftward
				// along the bottom edge, while turnShow 0 highlights picture 26 with the arrow
				// moving rightward along the top; the host branch below uses the opposite mapping
				// of turnShow to pictures.
				if (IS_NOT_HOST) 
				{
					if (MancalaCanvas.turnShow == 1) 
					{
						if (chatMenu != null) 
						{
							ProfilePicControl profilePicControl = (ProfilePicControl)Util.findControl(chatMenu,2);
							paint.setColor(-10496);
							GraphicsUtil.drawRoundRectGlowing(Util.getActualX(profilePicControl),	Util.getActualY(profilePicControl),profilePicControl.getWidth(),	profilePicControl.getHeight(), canvas, paint);
							paint.setColor(Color.BLACK);
							// Once the arrow has passed the picture's x it stops and counts
							// frames; after more than 200 frames it jumps back to the screen width
							// and slides again. Three copies at alpha 255, 150 and 100 form a
							// fading trail behind it.
							if (arrowX <= Util.getActualX(profilePicControl)) 
							{
								arrowDelayCounter++;
								if (arrowDelayCounter > maxArrowDealyCounter) 
								{
									arrowDelayCounter = 0;
									arrowX = SCREEN_WIDTH;
								}
							} 
							else 
							{
								// Movement is scaled by X_SCALE so the arrow crosses the screen in
								// about the same number of frames at any resolution.
								arrowX -= com.garlevel.util.Util.getScaleValue(5, X_SCALE);
								paint.setAlpha(255);
								GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX, SCREEN_HEIGHT - ARROW_FOR_TURN_SHOW.getHeight(), 8, 0, paint);
								paint.setAlpha(150);
								GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(),	arrowX + ARROW_FOR_TURN_SHOW.getWidth(),SCREEN_HEIGHT - ARROW_FOR_TURN_SHOW.getHeight(), 8, 0,paint);
								paint.setAlpha(100);
								GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(),	arrowX + (ARROW_FOR_TURN_SHOW.getWidth() << 1),SCREEN_HEIGHT - ARROW_FOR_TURN_SHOW.getHeight(), 8, 0,paint);
								paint.setAlpha(255);
							}
						}
					}
					if (MancalaCanvas.turnShow == 0) 
					{
						if (chatMenu != null) 
						{
							ProfilePicControl profilePicControl = (ProfilePicControl) Util.findControl( chatMenu,26);
							paint.setColor(-10496);
							GraphicsUtil.drawRoundRectGlowing(Util.getActualX(profilePicControl),	Util.getActualY(profilePicControl),	profilePicControl.getWidth(),profilePicControl.getHeight(), canvas,paint);
							paint.setColor(Color.BLACK);
							if (arrowX >= Util.getActualX(profilePicControl)) 
							{
								arrowDelayCounter++;
								if (arrowDelayCounter > maxArrowDealyCounter)	
								{
									arrowDelayCounter = 0;
									arrowX = 0;
								}
							} 
							else 
							{
								arrowX += com.garlevel.util.Util.getScaleValue(5, X_SCALE);
								paint.setAlpha(255);
								GraphicsUtil.drawBitmap(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX, 0, 0,paint);
								paint.setAlpha(150);
								GraphicsUtil.drawBitmap(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX- ARROW_FOR_TURN_SHOW.getWidth(), 0, 0,paint);
								paint.setAlpha(100);
								GraphicsUtil.drawBitmap(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX- (ARROW_FOR_TURN_SHOW.getWidth() << 1), 0, 0,paint);
								paint.setAlpha(255);
							}

						}
					}

				} 
				else 
				{
					// Host mapping: turnShow 0 highlights picture 2 with the bottom arrow,
					// turnShow 1 picture 26 with the top arrow, and each picture is checked for
					// null before use.
					if (MancalaCanvas.turnShow == 0) 
					{
						if (chatMenu != null) 
						{
							ProfilePicControl profilePicControl = (ProfilePicControl) Util.findControl(chatMenu,2);
							if (profilePicControl != null) 
							{
								paint.setColor(-10496);
								GraphicsUtil.drawRoundRectGlowing(Util.getActualX(profilePicControl),	Util.getActualY(profilePicControl),	profilePicControl.getWidth(), profilePicControl.getHeight(), canvas, paint);
								paint.setColor(Color.BLACK);

								if (arrowX <= Util.getActualX(profilePicControl)) 
								{
									arrowDelayCounter++;
									if (arrowDelayCounter > maxArrowDealyCounter) 
									{
										arrowDelayCounter = 0;
										arrowX = SCREEN_WIDTH;
									}
								} 
								else 
								{
									arrowX -= com.garlevel.util.Util.getScaleValue(5, X_SCALE);
									paint.setAlpha(255);
									GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX, SCREEN_HEIGHT	- ARROW_FOR_TURN_SHOW.getHeight(), 8, 0,paint);
									paint.setAlpha(150);
									GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX	+ ARROW_FOR_TURN_SHOW.getWidth(),SCREEN_HEIGHT - ARROW_FOR_TURN_SHOW.getHeight(),8, 0, paint);
									paint.setAlpha(100);
									GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX+ (ARROW_FOR_TURN_SHOW.getWidth() << 1),	SCREEN_HEIGHT - ARROW_FOR_TURN_SHOW.getHeight(), 8, 0, paint);
									paint.setAlpha(255);
								}

							}
						}
					}
					if (MancalaCanvas.turnShow == 1) 
					{
						if (chatMenu != null) 
						{
							ProfilePicControl profilePicControl = (ProfilePicControl) Util.findControl(chatMenu,	26);
							if (profilePicControl != null)	
							{
								paint.setColor(-10496);
								GraphicsUtil.drawRoundRectGlowing(Util.getActualX(profilePicControl),	Util.getActualY(profilePicControl),	profilePicControl.getWidth(),profilePicControl.getHeight(), canvas,paint);
								paint.setColor(Color.BLACK);

								if (arrowX >= Util.getActualX(profilePicControl)) 
								{
									arrowDelayCounter++;
									if (arrowDelayCounter > maxArrowDealyCounter)	
									{
										arrowDelayCounter = 0;
										arrowX = 0;
									}

								} 
								else 
								{
									arrowX += com.garlevel.util.Util.getScaleValue(5, X_SCALE);
									paint.setAlpha(255);
									GraphicsUtil.drawBitmap(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX, 0, 0, paint);
									paint.setAlpha(150);
									GraphicsUtil.drawBitmap(canvas,	ARROW_FOR_TURN_SHOW.getImage(),	arrowX	- ARROW_FOR_TURN_SHOW.getWidth(), 0, 0, paint);
									paint.setAlpha(100);
									GraphicsUtil.drawBitmap(canvas,	ARROW_FOR_TURN_SHOW.getImage(),	arrowX- (ARROW_FOR_TURN_SHOW.getWidth() << 1), 0, 0, paint);
									paint.setAlpha(255);
								}

							}
						}

					}

				}
			}
			// The chat layout is painted after the arrows, and the glowing boxes are then drawn a
			// second time with the same conditions so the highlight stays visible on top of the
			// layout.
			if (chatMenu != null) 
			{
				chatMenu.paintUI(canvas, paint);
			}
			if (container != null && MancalaCanvas.getGamestate() != 13 && !container.isVisible()) 
			{
				if (IS_NOT_HOST) 
				{
					if (MancalaCanvas.turnShow == 1) 
					{
						if (chatMenu != null) 
						{
							ProfilePicControl profilePicControl = (ProfilePicControl) Util.findControl(chatMenu,	2);
							paint.setColor(-10496);
							GraphicsUtil.drawRoundRectGlowing(Util.getActualX(profilePicControl),	Util.getActualY(profilePicControl),profilePicControl.getWidth(),	profilePicControl.getHeight(), canvas, paint);
							paint.setColor(Color.BLACK);
						}
					}
					if (MancalaCanvas.turnShow == 0) 
					{
						if (chatMenu != null) 
						{
							ProfilePicControl profilePicControl = (ProfilePicControl) Util.findControl(chatMenu,	26);
							paint.setColor(-10496);
							GraphicsUtil.drawRoundRectGlowing(Util.getActualX(profilePicControl),	Util.getActualY(profilePicControl),profilePicControl.getWidth(),	profilePicControl.getHeight(), canvas, paint);
							paint.setColor(Color.BLACK);
						}

					}

				} 
				else 
				{
					if (MancalaCanvas.turnShow == 0) 
					{
						if (chatMenu != null) 
						{
							ProfilePicControl profilePicControl = (ProfilePicControl) Util.findControl(chatMenu,	2);
							if (profilePicControl != null) 
							{
								paint.setColor(-10496);
								GraphicsUtil.drawRoundRectGlowing(Util.getActualX(profilePicControl),Util.getActualY(profilePicControl),	profilePicControl.getWidth(), profilePicControl.getHeight(), canvas, paint);
								paint.setColor(Color.BLACK);

							}
						}
					}
					if (MancalaCanvas.turnShow == 1) 
					{
						if (chatMenu != null) 
						{
							ProfilePicControl profilePicControl = (ProfilePicControl) Util.findControl(chatMenu,	26);
							if (profilePicControl != null) 
							{
								paint.setColor(-10496);
								GraphicsUtil.drawRoundRectGlowing(Util.getActualX(profilePicControl),Util.getActualY(profilePicControl),	profilePicControl.getWidth(), profilePicControl.getHeight(), canvas, paint);
								paint.setColor(Color.BLACK);
							}

						}

					}

				}
			}
			// Timer and status labels appear only while no user-left dialog is set and the profile
			// popup is hidden; elapsed is whole seconds of idle time taken from the move clock
			// fields.
			if (container != null && alertDialogForUserLeft == null && !container.isVisible()) 
			{
				long timeretval = (currentTime - moveStartTime) / 1000;
				if (!IS_NOT_HOST) 
				{
					// Host side: while the opponent reports that it is processing, and both
					// processing-support flags are set, a black box with "Processing" at the top
					// centre replaces the timers.
					if (!processingGame && isOpponentProcesing && isOpponentProcessingSupported && supportProcessing) 
					{
						paint.setColor(Color.BLACK);
						int x5 = (SCREEN_WIDTH >> 1)
								- (MancalaCanvas.GFONT_BROWN_SMALL	.getStringWidth("Processing") >> 1)
								- com.garlevel.util.Util.getScaleValue(5, X_SCALE);
						int w5 = MancalaCanvas.GFONT_BROWN_SMALL
								.getStringWidth("Old Version")
								+ (com.garlevel.util.Util.getScaleValue(5, X_SCALE) << 1);
						GraphicsUtil.fillRect(x5, 0, w5, TIMER_IMAGE.getHeight(),
								canvas, paint);
						MancalaCanvas.GFONT_WHITE_SMALL
								.drawString(
										canvas,
										"Processing",
										SCREEN_WIDTH >> 1,
										TIMER_IMAGE.getHeight() >> 1,
										272,
										paint);
					} 
					else 
					{
						// Host's own turn: the countdown is drawn at the bottom as 40 minus
						// elapsed, so 13 seconds gives "00:27"; single digits are not padded, 5
						// seconds left shows "00:5". During a move, after a time-out or when the
						// count reaches 0, "Please Wait" is shown instead.
						if (gs.CurrentPlayer() == 0) 
						{
							int timer = 40 - (int)timeretval;
							if (!processingGame && !timeOut && timer >= 1) 
							{
								GraphicsUtil.drawBitmap(canvas,	TIMER_IMAGE.getImage(), SCREEN_WIDTH >> 1,
										SCREEN_HEIGHT
												- (TIMER_IMAGE.getHeight() >> 1),
										80);
								MancalaCanvas.GFONT_BROWN_SMALL
										.drawString(
												canvas,
												"00:" + timer,
												(SCREEN_WIDTH >> 1)
														- (TIMER_IMAGE.getWidth() >> 1)
														+ com.garlevel.util.Util.getScaleValue(
																time_padding, X_SCALE),
												SCREEN_HEIGHT
														- (TIMER_IMAGE
																.getHeight() >> 1),
												257,
												paint);
							}
							else 
							{
								MancalaCanvas.GFONT_WHITE.drawString( canvas,	"Please Wait",(SCREEN_WIDTH >> 1)	- (TIMER_IMAGE.getWidth() >> 1),SCREEN_HEIGHT	- (TIMER_IMAGE.getHeight() >> 1),257,paint);
							}
						}
						else 
						{
							// Opponent's turn: the countdown moves to the top of the screen, or an
							// "Old Version" label replaces it when the opponent runs an older
							// build; nothing is drawn once the count reaches 0.
							if (!processingGame && !timeOut) 
							{

								int timer = 40 - (int)timeretval;
								if (timer >= 1) 
								{
									if (OPPONENT_PREV_VERSION) 
									{
										paint.setColor(Color.BLACK);
										int x5 = (SCREEN_WIDTH >> 1)
												- (MancalaCanvas.GFONT_BROWN_SMALL
														.getStringWidth("Old Version") >> 1)
												- com.garlevel.util.Util.getScaleValue(5, X_SCALE);
										int w5 = MancalaCanvas.GFONT_BROWN_SMALL
												.getStringWidth("Old Version")
												+ (com.garlevel.util.Util.getScaleValue(5, X_SCALE) << 1);
										GraphicsUtil.fillRect(x5, 0, w5,
												TIMER_IMAGE.getHeight(), canvas,
												paint);
										MancalaCanvas.GFONT_WHITE_SMALL
												.drawString(
														canvas,
														"Old Version",
														SCREEN_WIDTH >> 1,
														TIMER_IMAGE.getHeight() >> 1,
														272,
														paint);
									} 
									else 
									{
										GraphicsUtil.drawBitmap(canvas,
												TIMER_IMAGE.getImage(),
												SCREEN_WIDTH >> 1,
												TIMER_IMAGE.getHeight() >> 1, 80);
										MancalaCanvas.GFONT_BROWN_SMALL
												.drawString(
														canvas,
														"00:" + timer,
														(SCREEN_WIDTH >> 1)
																- (TIMER_IMAGE
																		.getWidth() >> 1)
																+ com.garlevel.util.Util.getScaleValue(
																		time_padding,	X_SCALE),
																TIMER_IMAGE.getHeight() >> 1,
														257,
														paint);
									}
								}
							}
						}
					}
				} 
				else 
				{
					// Guest side mirrors the host branch with its own turn being side 1; the guest
					// shows no "Please Wait" text when its own count runs out.
					if (!processingGame && isOpponentProcesing && isOpponentProcessingSupported && supportProcessing) 
					{
						paint.setColor(Color.BLACK);
						int x5 = (SCREEN_WIDTH >> 1)
								- (MancalaCanvas.GFONT_BROWN_SMALL
										.getStringWidth("Processing") >> 1)
								- com.garlevel.util.Util.getScaleValue(5, X_SCALE);
						int w5 = MancalaCanvas.GFONT_BROWN_SMALL
								.getStringWidth("Old Version")
								+ (com.garlevel.util.Util.getScaleValue(5, X_SCALE) << 1);
						GraphicsUtil.fillRect(x5, 0, w5, TIMER_IMAGE.getHeight(),
								canvas, paint);
						MancalaCanvas.GFONT_WHITE_SMALL.drawString(canvas,
								"Processing", SCREEN_WIDTH >> 1,
								TIMER_IMAGE.getHeight() >> 1,
								272, paint);
					} 
					else 
					{
						if (gs.CurrentPlayer() == 1) 
						{
							if (!processingGame && !timeOut) 
							{
								int timer = 40 - (int)timeretval;
								if (timer >= 1) 
								{
									GraphicsUtil.drawBitmap(canvas,	TIMER_IMAGE.getImage(), SCREEN_WIDTH >> 1,	SCREEN_HEIGHT	- (TIMER_IMAGE.getHeight() >> 1),80);
									MancalaCanvas.GFONT_BROWN_SMALL.drawString(canvas,
											"00:" + timer,(SCREEN_WIDTH >> 1)	- (TIMER_IMAGE.getWidth() >> 1)	+ com.garlevel.util.Util.getScaleValue(time_padding, X_SCALE),SCREEN_HEIGHT	- (TIMER_IMAGE.getHeight() >> 1),257,paint);
								}
							}
						} 
						else 
						{
							if (!processingGame && !timeOut) 
							{
								int timer = 40 - (int)timeretval;
								if (timer >= 1) 
								{
									if (OPPONENT_PREV_VERSION) 
									{
										paint.setColor(Color.BLACK);
										int x5 = (SCREEN_WIDTH >> 1)
												- (MancalaCanvas.GFONT_BROWN_SMALL
														.getStringWidth("Old Version") >> 1)
												- com.garlevel.util.Util.getScaleValue(5, X_SCALE);
										int w5 = MancalaCanvas.GFONT_BROWN_SMALL
												.getStringWidth("Old Version")
												+ (com.garlevel.util.Util.getScaleValue(5, X_SCALE) << 1);
										GraphicsUtil.fillRect(x5, 0, w5,
												TIMER_IMAGE.getHeight(), canvas,
												paint);
										MancalaCanvas.GFONT_WHITE_SMALL
												.drawString(
														canvas,
														"Old Version",
														SCREEN_WIDTH >> 1,
														TIMER_IMAGE.getHeight() >> 1,
														272,
														paint);
									} 
									else 
									{
										GraphicsUtil.drawBitmap(canvas,	TIMER_IMAGE.getImage(), SCREEN_WIDTH >> 1,	TIMER_IMAGE.getHeight() >> 1, 80);
										MancalaCanvas.GFONT_BROWN_SMALL.drawString(canvas,"00:"	+ timer,(SCREEN_WIDTH >> 1)	- (TIMER_IMAGE.getWidth() >> 1)	+ com.garlevel.util.Util.getScaleValue(time_padding,X_SCALE),TIMER_IMAGE.getHeight() >> 1,257,paint);
									}
								}

							}

						}
					}
				}
			}

		} 
		else 
		{
			// Offline overlay: the arrow runs toward picture 2 along the bottom for turnShow 0 and
			// toward picture 26 along the top for turnShow 1, then the layout is painted and the
			// glow is drawn on top of it, all outside end state 13.
			if (offlinePlayerMenu != null) 
			{
				ProfilePicControl profilePicControl;
				if (MancalaCanvas.getGamestate() != 13) 
				{
					if (MancalaCanvas.turnShow == 0) 
					{

						profilePicControl = (ProfilePicControl) Util.findControl(offlinePlayerMenu,2);
						if (profilePicControl != null) 
						{

							if (arrowX <= Util.getActualX(profilePicControl)) 
							{
								arrowDelayCounter++;
								if (arrowDelayCounter > maxArrowDealyCounter) 
								{
									arrowDelayCounter = 0;
									arrowX = SCREEN_WIDTH;
								}
							} 
							else 
							{
								arrowX -= com.garlevel.util.Util.getScaleValue(5, X_SCALE);
								paint.setAlpha(255);
								GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(), arrowX, SCREEN_HEIGHT	- ARROW_FOR_TURN_SHOW.getHeight(), 8, 0,paint);
								paint.setAlpha(150);
								GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(),	arrowX + ARROW_FOR_TURN_SHOW.getWidth(),SCREEN_HEIGHT - ARROW_FOR_TURN_SHOW.getHeight(),8, 0,paint);
								paint.setAlpha(100);
								GraphicsUtil.drawRegion(canvas,	ARROW_FOR_TURN_SHOW.getImage(),	arrowX +(ARROW_FOR_TURN_SHOW.getWidth() << 1),SCREEN_HEIGHT- ARROW_FOR_TURN_SHOW.getHeight(), 8,0,paint);
								paint.setAlpha(255);
							}
						}
					}
					if (MancalaCanvas.turnShow == 1) 
					{
						profilePicControl = (ProfilePicControl) Util.findControl(offlinePlayerMenu,26);
						if (profilePicControl != null) 
						{

							if (arrowX >= Util.getActualX(profilePicControl)) 
							{
								arrowDelayCounter++;
								if (arrowDelayCounter > maxArrowDealyCounter) 
								{
									arrowDelayCounter = 0;
									arrowX = 0;
								}
							} 
							else 
							{
								arrowX += com.garlevel.util.Util.getScaleValue(5, X_SCALE);
								paint.setAlpha(255);
								GraphicsUtil.drawBitmap(canvas,
										ARROW_FOR_TURN_SHOW.getImage(), arrowX, 0,
										0, paint);
								paint.setAlpha(150);
								GraphicsUtil.drawBitmap(canvas,
										ARROW_FOR_TURN_SHOW.getImage(), arrowX
												- ARROW_FOR_TURN_SHOW.getWidth(),
										0, 0, paint);
								paint.setAlpha(100);
								GraphicsUtil.drawBitmap(canvas,
										ARROW_FOR_TURN_SHOW.getImage(), arrowX
												- (ARROW_FOR_TURN_SHOW.getWidth() << 1),
										0, 0, paint);
								paint.setAlpha(255);
							}
						}
					}
				}
				offlinePlayerMenu.paintUI(canvas, paint);
				if (MancalaCanvas.getGamestate() != 13) 
				{
					if (MancalaCanvas.turnShow == 0) 
					{
						profilePicControl = (ProfilePicControl) Util.findControl(	offlinePlayerMenu,2);
						if (profilePicControl != null) 
						{

							paint.setColor(-10496);
							GraphicsUtil.drawRoundRectGlowing(	Util.getActualX(profilePicControl),	Util.getActualY(profilePicControl),profilePicControl.getWidth(), profilePicControl.getHeight(),canvas, paint);
							paint.setColor(Color.BLACK);
						}
					}
					if (MancalaCanvas.turnShow == 1)	
					{
	
						profilePicControl = (ProfilePicControl) Util.findControl(	offlinePlayerMenu,26	);
						if (profilePicControl != null) 
						{
							paint.setColor(-10496);
							GraphicsUtil.drawRoundRectGlowing(	Util.getActualX(profilePicControl),	Util.getActualY(profilePicControl),	profilePicControl.getWidth(),profilePicControl.getHeight(), canvas,paint);
							paint.setColor(Color.BLACK);
	
						}
					}
					// The coin counter is painted only in games against the computer and never
					// during a lesson.
					if (!isplayingBasics && !isplayingRules
							&& !isplayingSrategy && player2.equals("computer")) 
					{
						Coins.getInstance().paint(canvas, paint);
	
					}
				}

			}
			// In rule state 16, a new ScrollableBox with RULES[ruleId] is built and painted every
			// frame while no move is running.
			if (MancalaCanvas.getGamestate() == 16
					&& !processingGame) {
				new ScrollableBox(RULES[getRuleId()],
						MancalaCanvas.GFONT_WHITE_SMALL, SCREEN_WIDTH,
						BASIC_SCROLABLEBOX_HEIGHT, DOWN_ARRO_IMG.getImage(),
						272).paint(canvas, 0, 0, paint);
			}
			// In strategy state 18, the lesson text shows until a tick is drawn or side 0 has any
			// score; the right or wrong tick image then appears at the screen centre.
			if (MancalaCanvas.getGamestate() == 18) {
				if (!paintTickRight && !paintTickWrong
						&& gs.score[0] == 0)
					new ScrollableBox(STRATEGY[getStrategyId()] ,MancalaCanvas.GFONT_WHITE_SMALL, SCREEN_WIDTH, BASIC_SCROLABLEBOX_HEIGHT, DOWN_ARRO_IMG.getImage(),
					272).paint(canvas, 0, 0, paint);

				if (TICK_RIGHT_IMAGE != null
						&& TICK_RIGHT_IMAGE.getImage() != null
						&& !TICK_RIGHT_IMAGE.getImage().isRecycled()
						&& paintTickRight) {
					GraphicsUtil.drawBitmap(canvas, TICK_RIGHT_IMAGE
							.getImage(), SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1,
							80);
				}
				if (TICK_WRONG_IMAGE != null
						&& TICK_WRONG_IMAGE.getImage() != null
						&& !TICK_WRONG_IMAGE.getImage().isRecycled()
						&& paintTickWrong) {
					GraphicsUtil.drawBitmap(canvas, TICK_WRONG_IMAGE
							.getImage(), SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1,
							80);
				}
			}

			// Lesson banners: a black box as wide as the text with a space on each side and two
			// font heights tall, anchored at the bottom centre, with the text one font height
			// above the bottom.
			if (isplayingRules) {
				paint.setColor(Color.BLACK);
				GraphicsUtil.fillRect(
						(SCREEN_WIDTH >> 1)
								- (MancalaCanvas.GFONT_WHITE
										.getStringWidth(" Learning Rules ") >> 1)
								, SCREEN_HEIGHT - (MancalaCanvas.GFONT_WHITE
								.getFontHeight() << 1)
								, MancalaCanvas.GFONT_WHITE
								.getStringWidth(" Learning Rules ")
								,  MancalaCanvas.GFONT_WHITE.getFontHeight() << 1
								, canvas ,paint);
					
				
				MancalaCanvas.GFONT_WHITE.drawString( canvas ,"Learning Rules"
						, SCREEN_WIDTH >> 1
						,SCREEN_HEIGHT- MancalaCanvas.GFONT_WHITE.getFontHeight()
						,272 ,paint);
				
			}else if (isplayingSrategy) {
				paint.setColor(Color.BLACK);
				GraphicsUtil.fillRect((SCREEN_WIDTH >> 1)
								- (MancalaCanvas.GFONT_WHITE.getStringWidth(" Learning Strategy ") >> 1)
								,SCREEN_HEIGHT - (MancalaCanvas.GFONT_WHITE.getFontHeight() << 1)
								,MancalaCanvas.GFONT_WHITE.getStringWidth(" Learning Strategy ")
								,MancalaCanvas.GFONT_WHITE.getFontHeight() << 1
								,canvas, paint);
				
				MancalaCanvas.GFONT_WHITE.drawString(canvas, "Learning Strategy"
							, SCREEN_WIDTH >> 1
							,SCREEN_HEIGHT - MancalaCanvas.GFONT_WHITE.getFontHeight()
							,272, paint);

			}
		}

		// Board themes 8 to 10 add the snow effect and 11 to 12 the star effect; other themes draw
		// nothing extra.
		int Theme = MancalaCanvas.getInstance().getLast_board_seledted();
		switch (Theme)
		{
		case 8:
		case 9:
		case 10:
		{
			if (MancalaCanvas.snowEffect != null) 
			{
				MancalaCanvas.snowEffect.paintSnow(canvas, paint);
			}
		}
			break;
		case 11:
		case 12:
		{
			if (MancalaCanvas.starEffect != null) 
			{
				MancalaCanvas.starEffect.paintSnow(canvas, paint);
			}
		}
			break;
		default:
			break;
		}
		
		
		//TOUCH FOR OPPONENT
		if (IS_PLAYIN_ONLINE && isTouchPressed	&& isOpponentTurn) 
		{
			// The hint times out 1000 ms after the tap, but the current frame still draws it; with
			// OPPOENET_FIRST_TURN set the opponent-turn flag is cleared too, otherwise only the
			// touch flag.
			if (System.currentTimeMillis() - touchTime > 1000) 
			{
				isTouchPressed = false;
				if (OPPOENET_FIRST_TURN)
					isOpponentTurn = false;
			}
			// The hint box is the image scaled to 60 percent: a 200-pixel-wide image gives 200
			// minus 80, that is 120, and the box is centred on the tap with the text just above
			// it.
			int touchBoxWidth = (opponent_turn_touch.getWidth() - (int)(opponent_turn_touch.getWidth() * 0.4));
			int touchBoxHeight = (opponent_turn_touch.getHeight() - (int)(opponent_turn_touch.getHeight() * 0.4));
			GraphicsUtil.drawScaledBitmap(opponent_turn_touch.getImage(), touchX	- (touchBoxWidth >> 1), 
										  touchY - (touchBoxHeight>>1),	touchBoxWidth, touchBoxHeight,0, canvas, paint);
			MancalaCanvas.GFONT_WHITE.drawString(canvas,"Opponent Turn",
										touchX - (MancalaCanvas.GFONT_WHITE.getStringWidth("Opponent Turn") >> 1)
							, touchY	- com.garlevel.util.Util.getScaleValue(4, Y_SCALE)- (touchBoxHeight>>1)
										- (MancalaCanvas.GFONT_WHITE.getFontHeight() >> 1)
										,0,paint);

		}
	}

	/**
	 * Left and right move the cursor within columns 0 to 5; fire plays the selected pit for an
	 * interactive side to move. Fire is tested in the else of the right-key check, so a key that
	 * counts as right never also fires.
	 */
	@Override
	protected void keyPressed(int keyCode) {

		if (com.garlevel.util.Util.isLeftPressed(keyCode)) {

			if (selectedIndex > 0) {

				selectedIndex--;

			}
		}
		if (com.garlevel.util.Util.isRightPressed(keyCode)) {

			if (selectedIndex <5) {

				selectedIndex++;

			}
		}
		else if (com.garlevel.util.Util.isFirePressed(keyCode)
				&& ((gs.CurrentPlayer() == 0
						&& player1.equals("interactive"))
						|| (gs.CurrentPlayer() == 1
								&& player2.equals("interactive") && !isplayingSrategy))&& !processingGame) {

			// processingGame is raised before anything else so further input and UpdateEngine
			// moves are refused; the stones of the selected pit are then marked as moving,
			// collected, moved to the end of StonesVector, the pit's display count is set to 0,
			// and only then is the move applied.
			try {
				processingGame=true;
				// update data structures
				for (int i = 0; i < uimove.StonesVector.size(); i++) {
					Stone stone = (Stone) uimove.StonesVector.elementAt(i);
					if (stone.equals(new Stone(gs.CurrentPlayer(),selectedIndex, -1, -1, 0))) {
						stone.movingStone = true;
						uimove.StonesToMove.addElement(stone);
					}
				}
				for (int i = uimove.StonesToMove.size() - 1; i >= 0; i--) {
					Stone stone = (Stone) uimove.StonesToMove.elementAt(i);
					com.garlevel.util.Util.removeFromRefrence(uimove.StonesVector, stone);
					com.garlevel.util.Util.addToVector(uimove.StonesVector, stone);
				}

				gs.setDisplayStonesAt(gs.CurrentPlayer(),selectedIndex, 0);
						
				play(selectedIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	

	/**
	 * Converts a JSON array into a List recursively: nested objects become maps, nested arrays
	 * lists, and JSONObject.NULL becomes null; other values are added as they are.
	 */
	public static List toList(JSONArray array) throws JSONException {
		List list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			list.add(fromJson(array.get(i)));
		}
		return list;
	}

	/**
	 * Dispatch used by both converters; a JSON null sentinel turns into a Java null, so lists and
	 * maps may contain null values.
	 */
	private static Object fromJson(Object json) throws JSONException {
		if (json == JSONObject.NULL) {
			return null;
		} else if (json instanceof JSONObject) {
			return toMap((JSONObject) json);
		} else if (json instanceof JSONArray) {
			return toList((JSONArray) json);
		} else {
			return json;
		}
	}

	/**
	 * Builds a HashMap from every key of the object, converting nested values through fromJson;
	 * since keys in a JSONObject are unique, no entry is overwritten.
	 */
	public static Map<String, Object> toMap(JSONObject object)
			throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();

		Iterator keysItr = object.keys();
		while (keysItr.hasNext()) {
			String key = (String) keysItr.next();
			Object value = object.get(key);

			map.put(key, fromJson(value));
		}
		return map;
	}

	/**
	 * Drag events reach the chat layout only in online or bot games and only while it is loaded;
	 * the board itself does not react to drags.
	 */
	public void pointerDagged(int x, int y)
	{
		if(Constants.IS_PLAYIN_ONLINE || Constants.IS_BOT)
		{ 
			if(chatMenu!=null){
				chatMenu.pointerDragged(x, y);
			}
		
		}
	}
	
	 
	/**
	 * Press handling: online, the press goes to the chat layout first, a press at or right of 40
	 * scaled pixels closes the chat list, and a press in the opponent profile area starts the turn
	 * hint unless the profile popup is open. Board input is then ignored during a time-out, and
	 * otherwise the six pits of the interactive side to move are hit-tested.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		touchX = x;
		touchY = y;
		if (Constants.IS_PLAYIN_ONLINE)
		{
			if(chatMenu!=null)
				chatMenu.pointerPressed(x, y);
			
			
			// The close test covers the screen from 40 scaled pixels rightward, so almost every
			// online press closes an open message list.
			if(com.garlevel.util.Util.isInRect(com.garlevel.util.Util.getScaleValue(40, Constants.X_SCALE), 0, Constants.SCREEN_WIDTH,Constants.SCREEN_HEIGHT, x, y)){
				System.out.println("CHAT_POPUP Outside popup click..... ");
				DisableChatMenu();
			}
			
			// Opponent area is the rectangle from 40,30 with size 240 by 180, all scaled; taps
			// there raise the hint flags and record the time.
			if(com.garlevel.util.Util.isInRect(com.garlevel.util.Util.getScaleValue(40, Constants.X_SCALE), com.garlevel.util.Util.getScaleValue(30, Constants.Y_SCALE), com.garlevel.util.Util.getScaleValue(240, Constants.X_SCALE),com.garlevel.util.Util.getScaleValue(180, Constants.Y_SCALE), x, y))
			{
				if(!Constants.oppProfileOpen){
					if(OPPOENET_FIRST_TURN){
						isOpponentTurn=true;
						isTouchPressed=true;
						touchTime= System.currentTimeMillis();
					}else{
						isTouchPressed=true;
						touchTime= System.currentTimeMillis();
					}
				}
			}
			
		}

		// While the time-out check runs or after a time-out, pits cannot be pressed or selected.
		if (check_before_timeOut || timeOut){
			return;
		}
		int fixedX=0 , fixedY=0;

		if (gs.CurrentPlayer() == 0 && player1.equals("interactive")) {
			// Subtracting the negated width and padding gives the same start as paint: oval x plus
			// oval width plus first padding.
			fixedX = Constants.MANCALA_OVAL_ONE_X - (-Constants.MANCALA_OVAL_WIDTH - Constants.MANCALA_FIRST_PADDING);
			fixedY = ((Constants.SCREEN_HEIGHT >> 1) + Constants.MANCALA_FIRST_PADDING);

		}else {	
			fixedX = 0;
			fixedY = 0;
		}
		

		// Side 1 overrides the start with the upper row, shifted by one diameter for the online
		// guest, so the tested squares match the ring that paint draws.
		if (gs.CurrentPlayer() == 1	&& player2.equals("interactive")) {

			fixedX = Constants.MANCALA_OVAL_ONE_X - (-Constants.MANCALA_OVAL_WIDTH - Constants.MANCALA_FIRST_PADDING);
			fixedY = ((Constants.SCREEN_HEIGHT >> 1) - (Constants.MANCALA_CIRCLE_RADIUS << 1) - Constants.MANCALA_FIRST_PADDING);
			
			if(Constants.IS_PLAYIN_ONLINE && Constants.IS_NOT_HOST){
				fixedX += (Constants.MANCALA_CIRCLE_RADIUS << 1);
				fixedY += (Constants.MANCALA_CIRCLE_RADIUS << 1) ;
			}
		}

		for (int i = 0; i < 6; i++) {
			// Each pit is a square one diameter wide at the flipped pit position; the first square
			// containing the point sets selectedIndex and isPressed and ends the search.
			if (com.garlevel.util.Util.isInRect(getFillped_X(fixedX), getFillped_Y(fixedY),
					Constants.MANCALA_CIRCLE_RADIUS << 1, Constants.MANCALA_CIRCLE_RADIUS << 1, x, y)) {
				selectedIndex = i;
				isPressed = true;
				return;
			}
			

			fixedX += (Constants.MANCALA_CIRCLE_RADIUS << 1)+ Constants.MANCALA_PADDING_X;
		}
	}
	
/**
 * Release handling: the chat layout gets the event first, then, outside a time-out, the pit under
 * the finger is found with the same layout as pointerPressed and played when its side may move.
 * The pit tested is the one under the release, not the one pressed.
 */
public void pointerReleased(int x, int y) {
		
	if (Constants.IS_PLAYIN_ONLINE || Constants.IS_BOT)
	{
		if(chatMenu!=null)
			chatMenu.pointerReleased(x, y);
	}


		if (check_before_timeOut || timeOut){
			return;
		}

		// The ring is hidden on every release, even when it lands outside the board.
		isPressed = false;

		int fixedX;
		int fixedY;
		
		if (gs.CurrentPlayer() == 0 && player1.equals("interactive")) {

			fixedX = Constants.MANCALA_OVAL_ONE_X - (-Constants.MANCALA_OVAL_WIDTH -Constants.MANCALA_FIRST_PADDING);
			fixedY = ((Constants.SCREEN_HEIGHT >> 1) + Constants.MANCALA_FIRST_PADDING);

		} else {
			fixedX = 0;
			fixedY = 0;
		}
		
		if (gs.CurrentPlayer() == 1	&& player2.equals("interactive")) {

			fixedX = Constants.MANCALA_OVAL_ONE_X - (-Constants.MANCALA_OVAL_WIDTH -Constants.MANCALA_FIRST_PADDING);
			fixedY = ((Constants.SCREEN_HEIGHT >> 1) - (Constants.MANCALA_CIRCLE_RADIUS << 1) - Constants.MANCALA_FIRST_PADDING);
			
			if(Constants.IS_PLAYIN_ONLINE && Constants.IS_NOT_HOST){
				fixedX += (Constants.MANCALA_CIRCLE_RADIUS << 1);
				fixedY += (Constants.MANCALA_CIRCLE_RADIUS << 1) ;
			}
		}

		for (int i = 0; i < 6; i++) {
			if (com.garlevel.util.Util.isInRect(getFillped_X(fixedX), getFillped_Y(fixedY),
					Constants.MANCALA_CIRCLE_RADIUS * 2, Constants.MANCALA_CIRCLE_RADIUS * 2, x, y)) {
				selectedIndex = i;
				// Besides the side checks used by keyPressed, a move is refused while the opponent
				// is processing, but only when processing reports are supported; with support off
				// the opponent flag is ignored.
				if (((gs.CurrentPlayer() == 0
						&& player1.equals("interactive"))
						|| (gs.CurrentPlayer() == 1
								&& player2.equals("interactive") && !isplayingSrategy))&& !processingGame && (!Constants.isOpponentProcesing || !Constants.isOpponentProcessingSupported)) {
					// The same pick-up sequence as keyPressed: mark and collect the pit's stones,
					// move them to the end of StonesVector, zero the display count, then play.
					processingGame=true;
					try {
						// update data structures
						for (int index = 0; index < uimove.StonesVector.size(); index++) {
							Stone stone = (Stone) uimove.StonesVector.elementAt(index);
							if (stone.equals(new Stone(gs.CurrentPlayer(),selectedIndex, -1, -1, 0))) {
								stone.movingStone = true;
								uimove.StonesToMove.addElement(stone);
							}
						}
						for (int j = uimove.StonesToMove.size() - 1; j >= 0; j--) {
							Stone stone = (Stone) uimove.StonesToMove.elementAt(j);
							com.garlevel.util.Util.removeFromRefrence(uimove.StonesVector, stone);
							com.garlevel.util.Util.addToVector(uimove.StonesVector, stone);
						}

						gs.setDisplayStonesAt(gs.CurrentPlayer(),selectedIndex, 0);
						play(selectedIndex);

						try {
							// Online, the move is queued in offlinePackets before it is sent, with
							// the opponent's name and pit index as data, for example "bob,3".
							// Failures here are logged, and the local move already played stays in
							// place. A pit without stones plays nothing and sends nothing.
							if (stones > 0 && gameObject != null && Constants.IS_PLAYIN_ONLINE) {
								// The move clock restarts at the moment the move is sent, so the
								// opponent's countdown begins from 40.
								moveStartTime = System.currentTimeMillis();
								// askRematch is reset on the room object before the move goes out,
								// so a move never carries a rematch request.
								gameObject.put("askRematch", false);
								gameObject.put("next", remoteUserName);
                                gameObject.put(Constants.SELECTED, selectedIndex);

                                Table table = new Table(Table.generateNextId(), gameObject.getString("next") + ","+ gameObject.getInt(Constants.SELECTED));
                                System.out.println("online engine pack add... ");
								
                                // The packet is queued in offlinePackets before SEND_UPDATE_ROOM
                                // runs, with the same id passed to both.
                                MultiplayerHandler.offlinePackets.add(table);
								System.out.println("online @engine size: "+ MultiplayerHandler.offlinePackets.size());
								System.out.println("online @engine table item: id: " + table.getId() + ", data: " + table.getData());
															        
								MultiplayerHandler.getInstance().SEND_UPDATE_ROOM(gameObject.getString("next"),gameObject.getInt(Constants.SELECTED),table.getId());
								// updateUI is run on the canvas's engine right after the send;
								// with "next" now the remote name, nextTurn no longer matches the
								// local name and UpdateEngine does not replay the move here.
								MancalaCanvas.getInstance().getMancalaEngine().updateUI();
								// Until the opponent reports back, isOpponentProcesing blocks the
								// next local move, but only when both sides support processing
								// reports.
								if(Constants.isOpponentProcessingSupported && Constants.supportProcessing){
							    		Constants.isOpponentProcesing=true;
							    }
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
					}
				}
				// The search ends at the first pit under the finger whether or not a move was
				// started.
				return;
			}
			fixedX += (Constants.MANCALA_CIRCLE_RADIUS << 1)+ Constants.MANCALA_PADDING_X;
		}
	}
	
		
	/**
	 * For an online guest a point is mirrored across the screen width, so x 100 on a 1280-wide
	 * screen becomes 1180; the host and offline games get x unchanged.
	 */
	public int getFillped_X(int x){
		if(Constants.IS_PLAYIN_ONLINE && Constants.IS_NOT_HOST){
			return Constants.SCREEN_WIDTH-x;
		}
		return x;
	}
	
	/**
	 * Vertical counterpart of getFillped_X: the guest's y 100 on an 800-high screen becomes 700.
	 */
	public int getFillped_Y(int y){
		if(Constants.IS_PLAYIN_ONLINE && Constants.IS_NOT_HOST){
			return Constants.SCREEN_HEIGHT-y;
		}
		return y;
	}
	
	/**
	 * Returns false for every input; the argument is not read.
	 */
	public Boolean isGameOver(String chromList) {
		return false;
	}

	/**
	 * Returns false for every input; the argument is not read.
	 */
	public Boolean isBoardFull(String chromList) {
		return false;
	}

	public Bitmap getBG_IMG(){
		  return bg_bitmap;
	}
	
	public boolean isCheck_before_timeOut() {
		return check_before_timeOut;
	}

	public boolean isTimeOut() {
		return timeOut;
	}

	/**
	 * Runs one ping command through Runtime.exec and blocks the calling thread until it exits;
	 * only an exit code of 0 gives true, and an IOException or an interrupt is printed and gives
	 * false.
	 */
	public boolean isConnectedToThisServer(String dummyurl) { 
	      Runtime runtime = Runtime.getRuntime(); 
	      try {     
	         Process  mIpAddrProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8" + dummyurl);
	         int mExitValue = mIpAddrProcess.waitFor();
	         if(mExitValue==0){
	           return true;
	         }else{
	           return false;
	         } 
	      } catch (IOException e)          { 
	         e.printStackTrace();
	      } catch (InterruptedException e) {
	         e.printStackTrace(); 
	      }
	      return false;
	   }

    /**
     * Per-tick step. Online it first runs the move clock and the time-out handshake, shows the
     * time-out popup and expires chat bubbles; then, with no move animating, it sweeps the board
     * at the end of a game and starts a computer move or replays a relayed remote move, and while
     * a move is animating it only advances uimove.
     */
    public void UpdateEngine() {
        if (Constants.IS_PLAYIN_ONLINE) {
            // after 39 seconds without a move, ask the opponent to confirm the time out
            if (!Constants.IS_NOT_HOST) {
                // Host and guest, on either side's turn, run the same clock code; the branches
                // differ only in their log text, so both devices time the idle player.
                if (gs.CurrentPlayer() == 0) {
                    if (!processingGame) {
                        // While idle, currentTime advances; while animating, moveStartTime is
                        // dragged forward so animation time does not count. At 40000 ms idle,
                        // 40000 / 1000 is 40, which exceeds 39 and starts the check.
                        currentTime = System.currentTimeMillis();
                    } else {
                        moveStartTime = System.currentTimeMillis();
                    }
                    // The check starts once per idle period: check_before_timeOut, timeOut and the
                    // user-left dialog each block a second start, and sendTimeOutData goes out
                    // with TIME_OUT_START recorded.
                    if (!processingGame && !timeOut && alertDialogForUserLeft == null && !check_before_timeOut && (currentTime - moveStartTime) / 1000 > 39L) {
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
            // Handshake end: 3000 ms after the start the time-out is declared for whichever side
            // is idle. Before that, a device whose own side is idle, side 1 for the guest and side
            // 0 for the host, declares it at once, while a device waiting on the opponent keeps
            // waiting. Canvas state 10 is moved to 6 whenever the time-out is declared.
            if (check_before_timeOut) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - Constants.TIME_OUT_START) > 3000) {
                    System.out.println("online TIMEOUT_CHEHCK: 0000000000000000000000000000: " + (currentTime - Constants.TIME_OUT_START));
                    timeOut = true;
                    check_before_timeOut = false;
                    CustomAnalytics.OnlineGamePlayNotCompleted("Time_Out");
                    if (MancalaCanvas.getGamestate() == 10) {
                        MancalaCanvas.getInstance().setGamestate(6);
                    }
                } else {
                    // Returning here also skips the chat expiry and the move logic for this tick.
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
                            return;
                        } else {
                            System.out.println("TIMEOUT_CHEHCK: 111 ");
                        }
                    } else {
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
            // Popup selection after a time-out, held back while either dialog field is set: the
            // device whose own side is idle shows the player time-out message directly, and the
            // device waiting on an idle opponent posts the opponent message to the activity
            // handler; both then move the canvas to state 37.
            if (timeOut && alertDialogForTimeOut == null && alertDialogForUserLeft == null) {
                System.out.println("onlineGame: timeOut: " + timeOut + ", IS_NOT_HOST:" + Constants.IS_NOT_HOST + ", CurrentPlayer: " + gs.CurrentPlayer());
                // Guest waiting on side 0 posts popup 0. Outside states 13, 22 and 37 it first
                // loads in-game resources when coming from 27 and forces state 6, and on end
                // states 13 or 22 it marks the result screen with the user-left text instead.
                if (Constants.IS_NOT_HOST) {
                    if (gs.CurrentPlayer() == 0) {
                        GameActivity.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (Constants.IS_PLAYIN_ONLINE) {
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

                                if (MancalaCanvas.getInstance().getGamestate() == 13 || MancalaCanvas.getInstance().getGamestate() == 22) {
                                    System.out.println("1111111111111 LEFTTTTTTTTTTTTTTTTTTTTTTTT ");
                                    if (Constants.IS_NOT_HOST) {
                                        // For the guest, side 0 ahead means the guest lost, so the
                                        // note goes on the lost screen; a tie goes on the win
                                        // screen.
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
                        // Guest's own side idle: popup 1 is set directly on this thread, unlike
                        // the posted opponent case.
                        String message = StringConstant.PLAYER_TIME_OUT_MSG;
                        MancalaCanvas.getInstance().setPopupContainerText(1, StringConstant.PLAYER_TIME_OUT_TITLE, message, "OK", null);
                        MancalaCanvas.getInstance().setGamestate(37);
                    }
                } else {
                    // Host mirrors the guest: popup 2 when its own side 0 is idle, otherwise a
                    // posted popup 3 using the opponent-left texts.
                    if (gs.CurrentPlayer() == 0) {
                        String message = StringConstant.PLAYER_TIME_OUT_MSG;
                        MancalaCanvas.getInstance().setPopupContainerText(2, StringConstant.PLAYER_TIME_OUT_TITLE, message, "OK", null);
                        MancalaCanvas.getInstance().setGamestate(37);
                    } else {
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
                                        // For the host, side 0 ahead is its own win; a tie goes on
                                        // the lost screen.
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
                // Own bubble 30 and received bubble 31 count ticks separately and each hides on
                // its 81st visible tick, realigning the layout so other controls move back.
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

        if (!processingGame) {
            // check for end game condition
            if (gs.CurrentPlayer() == 0 && gs.checkEndGame() && !isplayingRules) {
                // The sweep runs only on side 0's turn and outside both lessons; checkEnd computes
                // the final score itself.
                if (gs.checkEndGame() && !isplayingSrategy) {
                    checkEnd();

                }
            }
            if (Constants.IS_BOT) {
                // Bot pacing: while BOT_TIME is below BOT_DELAY it is increased and the tick ends
                // early, so with BOT_DELAY 60 and BOT_TIME starting from 0, sixty ticks pass
                // before any computer or remote move starts; BOT_TIME is not reset in this method.
                if (Constants.BOT_DELAY > Constants.BOT_TIME) {
                    Constants.BOT_TIME++;
                    return;
                }
            }
            // Computer turn for side 1 outside lesson states 16 and 18; processingGame is raised
            // first so the computer starts only one move.
            if (gs.CurrentPlayer() == 1 && player2.equals("computer") && MancalaCanvas.getGamestate() != 16 && MancalaCanvas.getGamestate() != 18) {
                System.out.println("BOT PLAYER>>>> " + Constants.BOT_TIME);
                processingGame = true;
                try {
                    int moveIndex = 0;

                    // KalahBoardState.dummymode is true only while the computer picks its pit and
                    // the pit's display count is zeroed, and is set back to false before the
                    // stones are moved.
                    KalahBoardState.dummymode = true;
                    moveIndex = player[1].getNextMove(gs);

                    gs.setDisplayStonesAt(gs.CurrentPlayer(), moveIndex, 0);
                    KalahBoardState.dummymode = false;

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

                    // The computer's pit is not checked here; play validates it before applying
                    // the move.
                    play(moveIndex);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (nextTurn != null) {
                // online interactive
                if (nextTurn.equals(localUserName) && gs.CurrentPlayer() == 0
                        && player1.equals("online") && player2.equalsIgnoreCase("interactive") && MancalaCanvas.getGamestate() != 16 && MancalaCanvas.getGamestate() != 18) {

                    // Remote replay: when the room names this device as "next", the side
                    // controlled as "online" is to move and the other side is local, the pit
                    // stored under SELECTED is replayed with the same pick-up sequence as a local
                    // move.
                    processingGame = true;
                    try {
                        if (gameObject != null) {
                            int moveIndex = (Integer) gameObject.get(Constants.SELECTED);
                            // A rejected pit clears processingGame and ends the tick, so the board
                            // stays unchanged and the next tick may try again.
                            if (!gs.isValidMove(moveIndex)) {
                                processingGame = false;
                                return;
                            }
                            // The opponent counts as processing while its move plays here, which
                            // blocks local moves when both sides support processing reports.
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

                // Mirror of the replay above for a guest whose opponent controls side 1.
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
            try {
                // Animation step only; exceptions are printed so the per-tick loop keeps running.
                uimove.updateUi();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Settles a match the remote player left, by canvas state: in play states 6, 11 and 37 the
	 * local player is given the win and the end screen; in state 31 a connection error toast is
	 * shown and the canvas goes back to state 24; in any other state half the reward is paid, the
	 * win count is lowered and the canvas goes back to state 24. The clocks are restarted and the
	 * user-left dialog is dismissed and cleared in every case.
	 */
	public void onRemoteUserLeft1() {
		moveStartTime = System.currentTimeMillis();
		currentTime = System.currentTimeMillis();
		timeOut = false;

		// The share control 28 on the win screen is hidden once the share count reaches its limit.
		if (MancalaCanvas.getInstance().getGamestate() == 6
				|| MancalaCanvas.getInstance().getGamestate() == 11
				|| MancalaCanvas.getInstance().getGamestate() == 37) {
			// the remaining player is credited with the win
			if (MancalaCanvas.FB_SHARE_COUNT >= MancalaCanvas.MAX_FB_SHARE_COUNT) {
				((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 28)).setVisible(false);
			} else {
				((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 28)).setVisible(true);
			}
			// The current sound is stopped before win sound 4 so the two do not overlap.
			SoundManager.getInstance().stopSound();
			SoundManager.getInstance().playSound(4);
			System.out.println("COINS: .............. @@@@@@ ");
			Coins.getInstance().addToCount(Constants.ONLINE_REWARD_FOR_WIN);
			// Games against the bot are counted separately; each count is stored in GlobalStorage
			// under its own key right after it changes.
			if (!Constants.IS_BOT) {
				Constants.USER_WIN_COUNT++;
				System.out.println("USER_COUNT1 : " + Constants.USER_WIN_COUNT);
				GlobalStorage.getInstance().addValue("USER_WIN_COUNT", Constants.USER_WIN_COUNT);
			} else {
				Constants.USER_WIN_WITH_BOT++;
				System.out.println("USER_BOT_COUNT : " + Constants.USER_WIN_WITH_BOT);
				GlobalStorage.getInstance().addValue("USER_BOT_WIN_COUNT", Constants.USER_WIN_WITH_BOT);
			}
			ProfileMenu.setNumberOfMatchesWon(ProfileMenu.getNumberOfMatchesWon() + 1);
			MancalaCanvas.getInstance().getProfileMenu().saveProfile();
			if (MancalaCanvas.getInstance().winCongratContainer != null) {
				TextControl control = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 29);
				ImageControl control1 = (ImageControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 1);
				// The rematch button 1 is greyed out in both cases and isRematch_gray set; the
				// only difference is that label 29 is hidden in friend games and shown otherwise.
				if (MancalaCanvas.OnlineWithFriend && !MancalaCanvas.OnlineWithRadom) {
					control1.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					control1.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					Constants.isRematch_gray = true;
					control.setVisible(false);
				} else {
					control1.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					control1.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					Constants.isRematch_gray = true;
					control.setVisible(true);
				}
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 17)).setText("You");
				TextControl control2 = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 25);
				if (Constants.oppName != null) {
					control2.setText(Constants.oppName);
				}
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 22))
						.setText("" + Constants.ONLINE_REWARD_FOR_WIN);
				Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
				// EventQueue is reset after the win screen is rebuilt, so events queued during
				// play are not applied to it.
				EventQueue.getInstance().reset();
			}
			gameWin = false;
			UIMove.gameEnd = false;
			// The local side is shown one point ahead of the leaver's real score: if the host had
			// 20, the guest shows 21 on side 1; the host side does the same on side 0.
			if (Constants.IS_NOT_HOST) {
				gs.setDisplayScore(1, gs.score[0] + 1);
			} else {
				gs.setDisplayScore(0, gs.score[1] + 1);
			}
			// All four rematch labels, 30 and 31 on both result screens, are hidden and restored
			// to "Let's Rematch" so a request from the earlier match does not carry over.
			TextControl control = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 30);
			control.setVisible(false);
			control.setText("Let's Rematch");
			TextControl control1 = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 31);
			control1.setVisible(false);
			control1.setText("Let's Rematch");
			TextControl control2 = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 30);
			control2.setVisible(false);
			control2.setText("Let's Rematch");
			TextControl control3 = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 31);
			control3.setVisible(false);
			control3.setText("Let's Rematch");
			((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 22))
					.setText("" + Constants.ONLINE_REWARD_FOR_WIN);
			Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
			RateUs.ADD_GAME_PLAY_COUNT();
			RateUs.isWin = true;
			// State 13 shows the result screen, and ad slot 1 is loaded afterwards.
			MancalaCanvas.getInstance().setGamestate(13);
			MancalaMidlet.getInstance().apponAds.loadAd(1);
		} else if (31 == MancalaCanvas.getGamestate()) {
			// The toast goes through the activity handler so it is shown on that handler's thread.
			GameActivity.getHandler().post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(GameActivity.getInstance(), "Error in Connection", Toast.LENGTH_LONG).show();
				}
			});
			Constants.OPPONENT_JOIN = false;
			System.out.println("STATE LOAD PROFILE....... 2222");
			OPPOENET_FIRST_TURN = false;
			MancalaCanvas.getInstance().setGamestate(24);
			System.out.println("onlineGame: onRemoteUserLeft1.... load ingame and unload bet ");
			MancalaCanvas.getInstance().loadInGameResources();
			MancalaCanvas.getInstance().unloadBetContainer();
			uimove.resetAll();
			gameWin = false;
			UIMove.gameEnd = false;
			// Full reset for the next match: host role, lesson flags, animation and opponent
			// details are all cleared and resources are loaded for the in-game state.
			Constants.IS_NOT_HOST = false;
			isplayingSrategy = false;
			isplayingRules = false;
			isplayingBasics = false;
			Constants.resetOpponentDetails();
		} else {
			System.out.println("COINS: .............. 2222222 " + Constants.IS_BOT);
			// half of the win reward
			Coins.getInstance().addToCount(Constants.ONLINE_REWARD_FOR_WIN >> 1);
			// With ONLINE_REWARD_FOR_WIN at 100, the shift pays 50 coins; the win count is then
			// lowered by one and stored.
			if (!Constants.IS_BOT) {
				Constants.USER_WIN_COUNT--;
				System.out.println("USER_COUNT_LOSE2 : " + Constants.USER_WIN_COUNT);
				GlobalStorage.getInstance().addValue("USER_WIN_COUNT", Constants.USER_WIN_COUNT);
			} else {
				Constants.USER_WIN_WITH_BOT--;
				System.out.println("USER_BOT_COUNT : " + Constants.USER_WIN_WITH_BOT);
				GlobalStorage.getInstance().addValue("USER_BOT_WIN_COUNT", Constants.USER_WIN_WITH_BOT);
			}
			Constants.OPPONENT_JOIN = false;
			System.out.println("STATE LOAD PROFILE....... 33333");
			OPPOENET_FIRST_TURN = false;
			MancalaCanvas.getInstance().setGamestate(24);
			System.out.println("onlineGame: onRemoteUserLeft1@@@. load ingame and unload bet ");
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
		}

		if (alertDialogForUserLeft != null) {
			alertDialogForUserLeft.dismiss();
		}
		alertDialogForUserLeft = null;
	}
	
	/**
	 * Same settlement as onRemoteUserLeft1 with more end states: 6, 11 and 37 give the full win,
	 * 31 also gives the full win instead of the error toast, 32 shows the win screen without coins
	 * or stats and with RateUs.isWin false, and any other state takes the half-reward loss path
	 * back to state 24.
	 */
	public void onRemoteUserLeft2() {
		System.out.println("onlineGame: onRemoteUserLeft2 state: " + MancalaCanvas.getInstance().getGamestate());
		moveStartTime = System.currentTimeMillis();
		currentTime = System.currentTimeMillis();
		timeOut = false;
		if (MancalaCanvas.getInstance().getGamestate() == 6
				|| MancalaCanvas.getInstance().getGamestate() == 11
				|| MancalaCanvas.getInstance().getGamestate() == 37) {
			System.out.println("online: reconnectState time_out_reconnecting  " + Constants.time_out_reconnecting);

			// Same share-count rule as the other win paths: the share control is shown only below
			// the limit.
			if (MancalaCanvas.FB_SHARE_COUNT >= MancalaCanvas.MAX_FB_SHARE_COUNT) {
				((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						28)).setVisible(false);
			} else {
				((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						28)).setVisible(true);
			}

			SoundManager.getInstance().stopSound();
			SoundManager.getInstance().playSound(4);
			System.out.println("COINS: .............. 3333 ");
			Coins.getInstance().addToCount(Constants.ONLINE_REWARD_FOR_WIN);
			// update user count
			
			if(!Constants.IS_BOT){
			Constants.USER_WIN_COUNT++;
			System.out.println("USER_COUNT2 : " + Constants.USER_WIN_COUNT);
			GlobalStorage.getInstance().addValue("USER_WIN_COUNT", Constants.USER_WIN_COUNT);
			}else{
				Constants.USER_WIN_WITH_BOT++;
				System.out.println("USER_BOT_COUNT : " + Constants.USER_WIN_WITH_BOT);
				GlobalStorage.getInstance().addValue("USER_BOT_WIN_COUNT", Constants.USER_WIN_WITH_BOT);
			}

			ProfileMenu.setNumberOfMatchesWon(ProfileMenu.getNumberOfMatchesWon() + 1);
			MancalaCanvas.getInstance().getProfileMenu().saveProfile();
			if (MancalaCanvas.getInstance().winCongratContainer != null) {
				TextControl rematchtextControl = (TextControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 29);
				ImageControl menuImageControl = ((ImageControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 1));
				if (MancalaCanvas.OnlineWithFriend && !MancalaCanvas.OnlineWithRadom) {
					menuImageControl.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					menuImageControl.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematchtextControl.setVisible(false);
					Constants.isRematch_gray = true;
				} else {
					menuImageControl.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					menuImageControl.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematchtextControl.setVisible(true);

					Constants.isRematch_gray = true;
				}
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 17)).setText("You");
				TextControl oponenTextControl = (TextControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 25);
				if (Constants.oppName != null) {
					oponenTextControl.setText(Constants.oppName);
				}
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						22)).setText("" + Constants.ONLINE_REWARD_FOR_WIN);
				Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
				EventQueue.getInstance().reset();
			}
			gameWin = false;
			UIMove.gameEnd = false;
			// Same one-point display as the other leave paths, based on the leaver's side.
			if (Constants.IS_NOT_HOST) {
				gs.setDisplayScore(1, gs.score[0] + 1);
			} else {
				gs.setDisplayScore(0, gs.score[1] + 1);
			}

			TextControl ccc = (TextControl) Util
					.findControl(MancalaCanvas.getInstance().lostCongratContainer, 30);
			ccc.setVisible(false);
			ccc.setText("Let's Rematch");
			TextControl tt = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer,
					31);
			tt.setVisible(false);
			tt.setText("Let's Rematch");

			TextControl ccc1 = (TextControl) Util
					.findControl(MancalaCanvas.getInstance().winCongratContainer, 30);
			ccc1.setVisible(false);
			ccc1.setText("Let's Rematch");
			TextControl tt1 = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					31);
			tt1.setVisible(false);
			tt1.setText("Let's Rematch");
			((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					22)).setText("" + Constants.ONLINE_REWARD_FOR_WIN);
			Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);

			RateUs.ADD_GAME_PLAY_COUNT();
			RateUs.isWin = true;

			MancalaCanvas.getInstance().setGamestate(13);
			System.out.println("online  appon ads 111......");
			MancalaMidlet.getInstance();
			MancalaMidlet.apponAds.loadAd(1);

		} else if (MancalaCanvas.getGamestate() == 31) {
			// State 31 repeats the full win settlement, including coins, counts and the profile
			// save.
			if (MancalaCanvas.FB_SHARE_COUNT >= MancalaCanvas.MAX_FB_SHARE_COUNT) {
				((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						28)).setVisible(false);
			} else {
				((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						28)).setVisible(true);
			}

			SoundManager.getInstance().stopSound();
			SoundManager.getInstance().playSound(4);
			System.out.println("COINS: .............. 44444 @@@@");
			Coins.getInstance().addToCount(Constants.ONLINE_REWARD_FOR_WIN);
			// update user count

			if(!Constants.IS_BOT){
			Constants.USER_WIN_COUNT++;
			System.out.println("USER_COUNT3 : " + Constants.USER_WIN_COUNT);
			GlobalStorage.getInstance().addValue("USER_WIN_COUNT", Constants.USER_WIN_COUNT);
			}else{
				Constants.USER_WIN_WITH_BOT++;
				System.out.println("USER_BOT_COUNT : " + Constants.USER_WIN_WITH_BOT);
				GlobalStorage.getInstance().addValue("USER_BOT_WIN_COUNT", Constants.USER_WIN_WITH_BOT);
			}

			ProfileMenu.setNumberOfMatchesWon(ProfileMenu.getNumberOfMatchesWon() + 1);
			MancalaCanvas.getInstance().getProfileMenu().saveProfile();
			if (MancalaCanvas.getInstance().winCongratContainer != null) {
				TextControl rematchtextControl = (TextControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 29);
				ImageControl menuImageControl = ((ImageControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 1));
				if (MancalaCanvas.OnlineWithFriend && !MancalaCanvas.OnlineWithRadom) {
					menuImageControl.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					menuImageControl.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematchtextControl.setVisible(false);
					Constants.isRematch_gray = true;
				} else {
					menuImageControl.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					menuImageControl.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematchtextControl.setVisible(true);

					Constants.isRematch_gray = true;
				}
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 17)).setText("You");
				TextControl oponenTextControl = (TextControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 25);
				if (Constants.oppName != null) {
					oponenTextControl.setText(Constants.oppName);
				}
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						22)).setText("" + Constants.ONLINE_REWARD_FOR_WIN);
				Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
				EventQueue.getInstance().reset();
			}
			gameWin = false;
			UIMove.gameEnd = false;
			if (Constants.IS_NOT_HOST) {
				gs.setDisplayScore(1, gs.score[0] + 1);
			} else {
				gs.setDisplayScore(0, gs.score[1] + 1);
			}

			TextControl ccc = (TextControl) Util
					.findControl(MancalaCanvas.getInstance().lostCongratContainer, 30);
			ccc.setVisible(false);
			ccc.setText("Let's Rematch");
			TextControl tt = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer,
					31);
			tt.setVisible(false);
			tt.setText("Let's Rematch");

			TextControl ccc1 = (TextControl) Util
					.findControl(MancalaCanvas.getInstance().winCongratContainer, 30);
			ccc1.setVisible(false);
			ccc1.setText("Let's Rematch");
			TextControl tt1 = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					31);
			tt1.setVisible(false);
			tt1.setText("Let's Rematch");
			((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					22)).setText("" + Constants.ONLINE_REWARD_FOR_WIN);
			Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);

			RateUs.ADD_GAME_PLAY_COUNT();
			RateUs.isWin = true;

			MancalaCanvas.getInstance().setGamestate(13);
			System.out.println("online  appon ads222......");
			MancalaMidlet.getInstance();
			MancalaMidlet.apponAds.loadAd(1);

		} else if (MancalaCanvas.getGamestate() == 32) {
			// win screen without coins or stats
			System.out.println("online: reconnectState time_out_reconnecting  " + Constants.time_out_reconnecting);
			((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					28)).setVisible(false);

			// This branch pays no coins and changes no counts, but still bumps the displayed score
			// and shows state 13.
			SoundManager.getInstance().stopSound();
			SoundManager.getInstance().playSound(4);
			if (MancalaCanvas.getInstance().winCongratContainer != null) {
				TextControl rematchtextControl = (TextControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 29);
				ImageControl menuImageControl = ((ImageControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 1));
				if (MancalaCanvas.OnlineWithFriend && !MancalaCanvas.OnlineWithRadom) {
					menuImageControl.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					menuImageControl.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematchtextControl.setVisible(false);

					Constants.isRematch_gray = true;
				} else {
					menuImageControl.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					menuImageControl.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematchtextControl.setVisible(true);

					Constants.isRematch_gray = true;
				}
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 17)).setText("You");
				TextControl oponenTextControl = (TextControl) Util
						.findControl(MancalaCanvas.getInstance().winCongratContainer, 25);
				if (Constants.oppName != null) {
					oponenTextControl.setText(Constants.oppName);
				}
				((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						22)).setText("" + Constants.ONLINE_REWARD_FOR_WIN);
				Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
				EventQueue.getInstance().reset();
			}
			gameWin = false;
			UIMove.gameEnd = false;
			if (Constants.IS_NOT_HOST) {
				gs.setDisplayScore(1, gs.score[0] + 1);
			} else {
				gs.setDisplayScore(0, gs.score[1] + 1);
			}

			TextControl ccc = (TextControl) Util
					.findControl(MancalaCanvas.getInstance().lostCongratContainer, 30);
			ccc.setVisible(false);
			ccc.setText("Let's Rematch");
			TextControl tt = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer,
					31);
			tt.setVisible(false);
			tt.setText("Let's Rematch");

			TextControl ccc1 = (TextControl) Util
					.findControl(MancalaCanvas.getInstance().winCongratContainer, 30);
			ccc1.setVisible(false);
			ccc1.setText("Let's Rematch");
			TextControl tt1 = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					31);
			tt1.setVisible(false);
			tt1.setText("Let's Rematch");
			((TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					22)).setText("" + Constants.ONLINE_REWARD_FOR_WIN);
			Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);

			RateUs.ADD_GAME_PLAY_COUNT();
			// Unlike the other win branches, the rating prompt records this result as not a win.
			RateUs.isWin = false;

			MancalaCanvas.getInstance().setGamestate(13);
			System.out.println("online  appon ads333......");
			MancalaMidlet.getInstance();
			MancalaMidlet.apponAds.loadAd(1);

		} else {// lost match
			// Loss path: half reward, counts lowered by one, then the same full reset as the other
			// loss paths.
			System.out.println("COINS: .............. 55555 " + Constants.IS_BOT);
			Coins.getInstance().addToCount(Constants.ONLINE_REWARD_FOR_WIN >> 1);
			if(!Constants.IS_BOT){
			Constants.USER_WIN_COUNT--;
			System.out.println("USER_COUNT_LOSE3 : " + Constants.USER_WIN_COUNT);
			GlobalStorage.getInstance().addValue("USER_WIN_COUNT", Constants.USER_WIN_COUNT);
			}else{
				Constants.USER_WIN_WITH_BOT--;
				System.out.println("USER_BOT_COUNT : " + Constants.USER_WIN_WITH_BOT);
				GlobalStorage.getInstance().addValue("USER_BOT_WIN_COUNT", Constants.USER_WIN_WITH_BOT);
			}
			Constants.OPPONENT_JOIN = false;
			System.out.println("STATE LOAD PROFILE....... 44444");
            OPPOENET_FIRST_TURN = false;
			MancalaCanvas.getInstance().setGamestate(24);
			System.out.println("onlineGame: onRemoteUserLeft2.... load ingame and unload bet ");
			MancalaCanvas.getInstance().loadInGameResources();
			MancalaCanvas.getInstance().unloadBetContainer();
			MancalaEngine mancalaEngine = MancalaCanvas.getInstance().mancalaEngine;
			uimove.resetAll();
			gameWin = false;
			UIMove.gameEnd = false;
			Constants.IS_NOT_HOST = false;
			isplayingSrategy = false;
			isplayingRules = false;
			isplayingBasics = false;
			Constants.resetOpponentDetails();

		}
		if (alertDialogForUserLeft != null) {
			alertDialogForUserLeft.dismiss();
		}
		alertDialogForUserLeft = null;
		
	}

	/**
	 * Returns to state 24 after a time-out: restarts the clocks, dismisses the time-out dialog
	 * with errors ignored, unloads in-game resources and the bet container, and clears the
	 * animation, lesson flags, host role and opponent details.
	 */
	private void onTimeOut2() {

		currentTime = System.currentTimeMillis();
		moveStartTime = System.currentTimeMillis();
		timeOut = false;
		try {
			if (alertDialogForTimeOut != null) {
				alertDialogForTimeOut.dismiss();
			}
		} catch (Exception e) {
		}
		alertDialogForTimeOut = null;
		MancalaCanvas.getInstance().unloadingameResources();
		MancalaCanvas.getInstance().unloadBetContainer();
		MancalaEngine mancalaEngine = MancalaCanvas.getInstance().mancalaEngine;
		uimove.resetAll();
		gameWin = false;
		UIMove.gameEnd = false;
		Constants.IS_NOT_HOST = false;
		isplayingSrategy = false;
		isplayingRules = false;
		isplayingBasics = false;
		Constants.resetOpponentDetails();
		Constants.OPPONENT_JOIN = false;
		System.out.println("STATE LOAD PROFILE....... 66666");
        OPPOENET_FIRST_TURN = false;
		MancalaCanvas.getInstance().setGamestate(24);
	}
	/**
	 * Same steps as onTimeOut2; here clearing the dialog field is inside the try block, so it is
	 * skipped when dismiss throws.
	 */
	private void onTimeOut1() {
		currentTime = System.currentTimeMillis();
		moveStartTime = System.currentTimeMillis();
		timeOut = false;
		try
		{
		if (alertDialogForTimeOut != null) {
			alertDialogForTimeOut.dismiss();
		}
		alertDialogForTimeOut = null;
		}catch (Exception e) {
		}
		MancalaCanvas.getInstance().unloadingameResources();
		MancalaCanvas.getInstance().unloadBetContainer();
		MancalaEngine mancalaEngine = MancalaCanvas.getInstance().mancalaEngine;
		uimove.resetAll();
		gameWin = false;
		UIMove.gameEnd = false;
		Constants.IS_NOT_HOST = false;
		isplayingSrategy = false;
		isplayingRules = false;
		isplayingBasics = false;
		Constants.resetOpponentDetails();
		Constants.OPPONENT_JOIN = false;
		System.out.println("STATE LOAD PROFILE....... 5555");
        OPPOENET_FIRST_TURN = false;
		MancalaCanvas.getInstance().setGamestate(24);
	
	}

	/**
	 * Builds both result screens for an ordinary end of an online match in states 6, 11, 31, 32,
	 * 33, 36 or 37, without paying coins or changing counts, then shows state 13; in any other
	 * state it only restarts the clocks and clears timeOut.
	 */
	public void goto_EndState() {
		System.out.println("onlineGame: goto_EndState state: " + MancalaCanvas.getGamestate());
		moveStartTime = System.currentTimeMillis();
		currentTime = System.currentTimeMillis();
		timeOut = false;
		// only these game states show the end-of-match containers
		if (MancalaCanvas.getGamestate() == 6 || MancalaCanvas.getGamestate() == 11 || MancalaCanvas.getGamestate() == 32
				|| MancalaCanvas.getGamestate() == 31 || MancalaCanvas.getGamestate() == 33||MancalaCanvas.getGamestate() == 36 ||MancalaCanvas.getGamestate() == 37) {
			((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					28)).setVisible(false);
			// The profile is saved even though this path changes no profile counters.
			SoundManager.getInstance().stopSound();
			SoundManager.getInstance().playSound(4);
			MancalaCanvas.getInstance().getProfileMenu().saveProfile();
			if (MancalaCanvas.getInstance().winCongratContainer != null) {
				TextControl rematch = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						29);
				ImageControl rematch_btn = (ImageControl) Util.findControl(
						MancalaCanvas.getInstance().winCongratContainer, 1);

				// As on the leave paths, the rematch button is greyed in both branches and only
				// label 29's visibility depends on a friend game.
				if (MancalaCanvas.OnlineWithFriend && !MancalaCanvas.OnlineWithRadom) {
					System.out.println("online online control1 false.........winCongratContainer ");
					rematch_btn.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematch_btn.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematch.setVisible(false);
					Constants.isRematch_gray = true;
				} else {
					System.out.println("online online control1 true.........winCongratContainer ");
					rematch_btn.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematch_btn.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematch.setVisible(true);
					Constants.isRematch_gray = true;
				}

				// Bot games get the grey rematch images again after the friend check, which the
				// friend check has already set.
				if (Constants.IS_BOT) {
					rematch_btn.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematch_btn.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					Constants.isRematch_gray = true;
				}

				String playerName = "You";
				TextControl textControl = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
						17);
				textControl.setText(playerName);

				TextControl player1TextControl = (TextControl) Util.findControl(
						MancalaCanvas.getInstance().winCongratContainer, 25);
				if (Constants.oppName != null)
					player1TextControl.setText(Constants.oppName);

				TextControl roomPriceTextControl = (TextControl) Util.findControl(
						MancalaCanvas.getInstance().winCongratContainer, 22);
				roomPriceTextControl.setText(Constants.ONLINE_REWARD_FOR_WIN + "");
				Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
				EventQueue.getInstance().reset();

			}

			if (MancalaCanvas.getInstance().lostCongratContainer != null) {
				TextControl rematch = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer,
						29);
				ImageControl rematch_btn = (ImageControl) Util.findControl(
						MancalaCanvas.getInstance().lostCongratContainer, 1);
				if (MancalaCanvas.OnlineWithFriend && !MancalaCanvas.OnlineWithRadom) {
					System.out.println("online online control1 false.........lostContainer ");
					rematch_btn.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematch_btn.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					Constants.isRematch_gray = true;
					rematch.setVisible(false);
				} else {
					System.out.println("online control1 true.........lostContainer ");
					rematch_btn.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematch_btn.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					Constants.isRematch_gray = true;
					rematch.setVisible(true);
				}

				if (Constants.IS_BOT) {
					rematch_btn.setSelectionBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					rematch_btn.setBgImage(Constants.BOX1_GRAY_IMAGE.getImage());
					Constants.isRematch_gray = true;
				}

				String playerName = "You";
				TextControl textControl = (TextControl) Util.findControl(
						MancalaCanvas.getInstance().lostCongratContainer, 24);
				textControl.setText(playerName);

				TextControl player1TextControl = (TextControl) Util.findControl(
						MancalaCanvas.getInstance().lostCongratContainer, 27);

				System.out.println("OpponNemta; " + Constants.oppName);
				// The lost screen falls back to "Anonymous" when the opponent name is unknown,
				// unlike the win screen, which keeps its earlier text.
				if (Constants.oppName == null) {
					player1TextControl.setText("Anonymous");
				} else
					player1TextControl.setText(Constants.oppName);

				// Label 17 on the lost screen reads "Won" and control 28 is made visible.
				TextControl Result = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer,
						17);
				Result.setText("Won");
				TextControl roomPriceTextControl = (TextControl) Util.findControl(
						MancalaCanvas.getInstance().lostCongratContainer, 21);
				roomPriceTextControl.setText(Constants.ONLINE_REWARD_FOR_WIN + "");

				Util
						.findControl(MancalaCanvas.getInstance().lostCongratContainer, 28)
						.setVisible(true);
				Util.reallignContainer(MancalaCanvas.getInstance().lostCongratContainer);
			}
			gameWin = false;
			UIMove.gameEnd = false;
			if (Constants.IS_NOT_HOST) {
				// The side that stays shows one ahead of the side that left: the host (index 0)
				// when this device, the guest, leaves, otherwise the guest (index 1).
				gs.setDisplayScore(0, gs.score[1] + 1);
			} else {
				gs.setDisplayScore(1, gs.score[0] + 1);
			}
			// The four rematch labels are reset the same way as on the leave paths.
			TextControl rematch = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer,
					30);
			rematch.setVisible(false);
			rematch.setText("Let's Rematch");
			TextControl rematch1 = (TextControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer,
					31);
			rematch1.setVisible(false);
			rematch1.setText("Let's Rematch");
			TextControl rematch2 = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					30);
			rematch2.setVisible(false);
			rematch2.setText("Let's Rematch");
			TextControl rematch3 = (TextControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer,
					31);
			rematch3.setVisible(false);
			rematch3.setText("Let's Rematch");

			TextControl roomPriceTextControl = (TextControl) Util.findControl(
					MancalaCanvas.getInstance().winCongratContainer, 22);
			roomPriceTextControl.setText(Constants.ONLINE_REWARD_FOR_WIN + "");
			Util.reallignContainer(MancalaCanvas.getInstance().winCongratContainer);
			MancalaCanvas.getInstance().setGamestate(13);
			System.out.println("online gotoEnd State.............");

			MancalaMidlet.getInstance().apponAds.loadAd(1);
		}
	}

	/**
	 * Prepares a new game: arrow centred, stones and board cleared, tick marks and the capture
	 * flag reset. The board must be zeroed first because the presets below only set the pits they
	 * use; rule state 16 loads a rule preset and strategy mode a strategy preset.
	 */
	public void resetEngine() {
		arrowX = Constants.SCREEN_WIDTH >> 1;
		arrowDelayCounter = 0;
		uimove.removeAllEle();
		gs.setToZero();
		uimove.playerChanged = false;
		paintTickRight = false;
		paintTickWrong = false;
		CapuredInStrategy = false;
		if (MancalaCanvas.getGamestate() == 16) {
			loadRule();
		}
		if (isplayingSrategy) {
			loadStrategy();
		}
	}

	/**
	 * Each rule preset writes the same count into the grid and the display count and adds one
	 * Stone per stone with its slot index, so the three stay in step; rule 0 puts 4 stones in side
	 * 0 pit 3 as four Stones with slots 0 to 3.
	 */
	private void loadRule() {

		if (getRuleId() == 0) {
			gs.setGrid(0, 3, 4);
			gs.setDisplayStonesAt(0, 3, 4);
			for (int s = 0; s < 4; s++) {
				uimove.StonesVector.addElement(new Stone(0, 3, -1, -1, s));
			}

		}
		if (getRuleId() == 1) {
			gs.setGrid(0, 2, 4);
			gs.setDisplayStonesAt(0, 2, 4);
			for (int s = 0; s < 4; s++) {
				uimove.StonesVector.addElement(new Stone(0, 2, -1, -1, s));
			}

		}
		// Rule 2 has one stone in side 0 pit 2 and four in side 1 pit 3; rule 3 has one in side 0
		// pit 5 and two in side 1 pit 2.
		if (getRuleId() == 2) {
			gs.setGrid(0, 2, 1);
			gs.setDisplayStonesAt(0, 2, 1);
			uimove.StonesVector.addElement(new Stone(0, 2, -1, -1, 0));
			gs.setGrid(1, 3, 4);
			gs.setDisplayStonesAt(1, 3, 4);
			for (int s = 0; s < 4; s++) {
				uimove.StonesVector.addElement(new Stone(1, 3, -1, -1, s));
			}
		}
		if (getRuleId() == 3) {
			gs.setGrid(0, 5, 1);
			gs.setDisplayStonesAt(0, 5, 1);
			uimove.StonesVector.addElement(new Stone(0, 5, -1, -1, 0));
			gs.setGrid(1, 2, 2);
			gs.setDisplayStonesAt(1, 2, 2);
			for (int s = 0; s < 2; s++) {
				uimove.StonesVector.addElement(new Stone(1, 2, -1, -1, s));
			}
		}
	}

    /**
     * Builds strategy positions 0 to 13 with the same three writes per pit as loadRule. The last
     * Stone argument is a slot within the pit; pits with more than 4 stones take slot i modulo 4,
     * so 5 stones use slots 0, 1, 2, 3, 0, and single stones use slots picked one by one.
     */
    private void loadStrategy() {
        if(getStrategyId() == 0){
            // Position 0: side 0 has 2 in pit 4 and 1 in pit 5, side 1 has 1 in pit 0 and 2 in pit
            // 1, 3 stones each.
            gs.setGrid(0, 4, 2);
            gs.setGrid(0, 5, 1);
            gs.setGrid(1, 0, 1);
            gs.setGrid(1, 1, 2);

            gs.setDisplayStonesAt(0, 4, 2);
            gs.setDisplayStonesAt(0, 5, 1);
            gs.setDisplayStonesAt(1, 0, 1);
            gs.setDisplayStonesAt(1, 1, 2);

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(0,4,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,1,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(1,0,-1,-1,1));
            uimove.StonesVector.addElement(new Stone(0,5,-1,-1,1));
        } else if(getStrategyId() == 1){
            // Position 1: side 0 has 3 in pit 3 and 1 in pit 4, side 1 has 3 in pit 2 and 1 in pit
            // 1.
            gs.setGrid(0, 3, 3);
            gs.setGrid(0, 4, 1);
            gs.setGrid(1, 2, 3);
            gs.setGrid(1, 1, 1);

            gs.setDisplayStonesAt(0, 3, 3);
            gs.setDisplayStonesAt(0, 4, 1);
            gs.setDisplayStonesAt(1, 2, 3);
            gs.setDisplayStonesAt(1, 1, 1);

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(0,3,-1,-1,i));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(1,1,-1,-1,1));
            uimove.StonesVector.addElement(new Stone(0,4,-1,-1,1));
        } else if(getStrategyId() == 2){
            // Position 2: side 0 has 1 in pit 1 and 3 in pit 3, side 1 has 3 in pit 2 and 1 in pit
            // 4.
            gs.setGrid(0, 1, 1);
            gs.setGrid(0, 3, 3);
            gs.setGrid(1, 2, 3);
            gs.setGrid(1, 4, 1);

            gs.setDisplayStonesAt(0, 1, 1);
            gs.setDisplayStonesAt(0, 3, 3);
            gs.setDisplayStonesAt(1, 2, 3);
            gs.setDisplayStonesAt(1, 4, 1);

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(0,3,-1,-1,i));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(0,1,-1,-1,1));
            uimove.StonesVector.addElement(new Stone(1,4,-1,-1,1));
        } else if(getStrategyId() == 3){
            // Position 3: side 0 has 3, 1 and 1 in pits 3, 2 and 5; side 1 has 1, 3 and 1 in pits
            // 3, 2 and 0, 5 stones each.
            gs.setGrid(0, 3, 3);
            gs.setGrid(0, 2, 1);
            gs.setGrid(0, 5, 1);
            gs.setGrid(1, 3, 1);
            gs.setGrid(1, 2, 3);
            gs.setGrid(1, 0, 1);

            gs.setDisplayStonesAt(0, 3, 3);
            gs.setDisplayStonesAt(0, 2, 1);
            gs.setDisplayStonesAt(0, 5, 1);
            gs.setDisplayStonesAt(1, 3, 1);
            gs.setDisplayStonesAt(1, 2, 3);
            gs.setDisplayStonesAt(1, 0, 1);

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(0,3,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(0,2,-1,-1,1));
            uimove.StonesVector.addElement(new Stone(0,5,-1,-1,0));

            uimove.StonesVector.addElement(new Stone(1,0,-1,-1,1));
            uimove.StonesVector.addElement(new Stone(1,3,-1,-1,2));
        } else if(getStrategyId() == 4){
            // Position 4 sets side 0 first, 7 stones in pits 1, 2, 5 and 4, then side 1 with 7
            // stones in pits 0, 1, 3 and 4.
            gs.setGrid(0, 1, 1);
            gs.setGrid(0, 2, 4);
            gs.setGrid(0, 5, 1);
            gs.setGrid(0, 4, 1);

            gs.setDisplayStonesAt(0, 1, 1);
            gs.setDisplayStonesAt(0, 2, 4);
            gs.setDisplayStonesAt(0, 5, 1);
            gs.setDisplayStonesAt(0, 4, 1);

            uimove.StonesVector.addElement(new Stone(0,1,-1,-1,1));
            uimove.StonesVector.addElement(new Stone(0,5,-1,-1,0));
            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));
            uimove.StonesVector.addElement(new Stone(0,4,-1,-1,1));

            gs.setGrid(1, 0, 1);
            gs.setGrid(1, 1, 1);
            gs.setGrid(1, 3, 4);
            gs.setGrid(1, 4, 1);

            gs.setDisplayStonesAt(1, 0, 1);
            gs.setDisplayStonesAt(1, 1, 1);
            gs.setDisplayStonesAt(1, 3, 4);
            gs.setDisplayStonesAt(1, 4, 1);

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(1,3,-1,-1,i));
            uimove.StonesVector.addElement(new Stone(1,1,-1,-1,1));
            uimove.StonesVector.addElement(new Stone(1,0,-1,-1,0));
            uimove.StonesVector.addElement(new Stone(1,4,-1,-1,2));
        } else if(getStrategyId() == 5){
            // Position 5: side 0 has 4, 1 and 1 in pits 2, 4 and 5; side 1 has 1, 1 and 4 in pits
            // 1, 0 and 3.
            gs.setGrid(0, 2, 4);
            gs.setGrid(0, 4, 1);
            gs.setGrid(0, 5, 1);
            gs.setGrid(1, 1, 1);
            gs.setGrid(1, 0, 1);
            gs.setGrid(1, 3, 4);

            gs.setDisplayStonesAt(0, 2, 4);
            gs.setDisplayStonesAt(0, 4, 1);
            gs.setDisplayStonesAt(0, 5, 1);
            gs.setDisplayStonesAt(1, 1, 1);
            gs.setDisplayStonesAt(1, 0, 1);
            gs.setDisplayStonesAt(1, 3, 4);

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(0,4,-1,-1,0));
            uimove.StonesVector.addElement(new Stone(0,5,-1,-1,1));

            uimove.StonesVector.addElement(new Stone(1,1,-1,-1,0));
            uimove.StonesVector.addElement(new Stone(1,0,-1,-1,1));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(1,3,-1,-1,i));

        } else if(getStrategyId() == 6){
            // Position 6: side 0 has 5, 2 and 1 in pits 1, 3 and 4; side 1 mirrors it with 1, 2
            // and 5 in pits 1, 2 and 4; both five-stone pits reuse slot 0.
            gs.setGrid(0, 1, 5);
            gs.setGrid(0, 3, 2);
            gs.setGrid(0, 4, 1);
            gs.setGrid(1, 1, 1);
            gs.setGrid(1, 2, 2);
            gs.setGrid(1, 4, 5);

            gs.setDisplayStonesAt(0, 1, 5);
            gs.setDisplayStonesAt(0, 3, 2);
            gs.setDisplayStonesAt(0, 4, 1);
            gs.setDisplayStonesAt(1, 1, 1);
            gs.setDisplayStonesAt(1, 2, 2);
            gs.setDisplayStonesAt(1, 4, 5);

            for(int i = 0 ; i < 5; i++)
                uimove.StonesVector.addElement(new Stone(0,1,-1,-1,i%4));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(0,3,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(0,4,-1,-1,0));


            for(int i = 0 ; i < 5; i++)
                uimove.StonesVector.addElement(new Stone(1,4,-1,-1,i%4));
            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(1,1,-1,-1,0));
        } else if(getStrategyId() == 7){
            // Position 7: side 0 has 3, 4, 2 and 1 in pits 0, 2, 3 and 5; side 1 has 1, 4, 2 and 3
            // in pits 0, 3, 2 and 5, 10 stones each.
            gs.setGrid(0, 0, 3);
            gs.setGrid(0, 2, 4);
            gs.setGrid(0, 3, 2);
            gs.setGrid(0, 5, 1);
            gs.setGrid(1, 0, 1);
            gs.setGrid(1, 3, 4);
            gs.setGrid(1, 2, 2);
            gs.setGrid(1, 5, 3);

            gs.setDisplayStonesAt(0, 0, 3);
            gs.setDisplayStonesAt(0, 2, 4);
            gs.setDisplayStonesAt(0, 3, 2);
            gs.setDisplayStonesAt(0, 5, 1);
            gs.setDisplayStonesAt(1, 0, 1);
            gs.setDisplayStonesAt(1, 3, 4);
            gs.setDisplayStonesAt(1, 2, 2);
            gs.setDisplayStonesAt(1, 5, 3);

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(0,0,-1,-1,i));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(0,3,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(0,5,-1,-1,0));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(1,5,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(1,3,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(1,0,-1,-1,0));


        } else if(getStrategyId() == 8){
            // Position 8: side 0 has 5, 4, 2 and 2 in pits 1 to 4; side 1 has 2, 3, 2 and 5 in
            // pits 1 to 4.
            gs.setGrid(0, 1, 5);
            gs.setGrid(0, 2, 4);
            gs.setGrid(0, 3, 2);
            gs.setGrid(0, 4, 2);
            gs.setGrid(1, 1, 2);
            gs.setGrid(1, 2, 3);
            gs.setGrid(1, 3, 2);
            gs.setGrid(1, 4, 5);

            gs.setDisplayStonesAt(0, 1, 5);
            gs.setDisplayStonesAt(0, 2, 4);
            gs.setDisplayStonesAt(0, 3, 2);
            gs.setDisplayStonesAt(0, 4, 2);
            gs.setDisplayStonesAt(1, 1, 2);
            gs.setDisplayStonesAt(1, 2, 3);
            gs.setDisplayStonesAt(1, 3, 2);
            gs.setDisplayStonesAt(1, 4, 5);

            for(int i = 0 ; i < 5; i++)
                uimove.StonesVector.addElement(new Stone(0,1,-1,-1,i%4));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(0,4,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(0,3,-1,-1,i));


            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,1,-1,-1,i));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,3,-1,-1,i));

            for(int i = 0 ; i < 5; i++)
                uimove.StonesVector.addElement(new Stone(1,4,-1,-1,i%4));

        } else if(getStrategyId() == 9){
            // Position 9: side 0 has 6, 3 and 3 in pits 0, 2 and 4, the six stones using slots 0,
            // 1, 2, 3, 0, 1; side 1 has 2, 3, 4 and 1 in pits 1 to 4.
            gs.setGrid(0, 0, 6);
            gs.setGrid(0, 2, 3);
            gs.setGrid(0, 4, 3);
            gs.setGrid(1, 1, 2);
            gs.setGrid(1, 2, 3);
            gs.setGrid(1, 3, 4);
            gs.setGrid(1, 4, 1);

            gs.setDisplayStonesAt(0, 0, 6);
            gs.setDisplayStonesAt(0, 2, 3);
            gs.setDisplayStonesAt(0, 4, 3);
            gs.setDisplayStonesAt(1, 1, 2);
            gs.setDisplayStonesAt(1, 2, 3);
            gs.setDisplayStonesAt(1, 3, 4);
            gs.setDisplayStonesAt(1, 4, 1);

            for(int i = 0 ; i < 6; i++)
                uimove.StonesVector.addElement(new Stone(0,0,-1,-1,i%4));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(0,4,-1,-1,i));


            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,1,-1,-1,i));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(1,3,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(1,4,-1,-1,0));
        } else if(getStrategyId() == 10){
            // Position 10: side 0 has 6, 4 and 1 in pits 0, 2 and 3; side 1 has 2, 1 and 4 in pits
            // 1, 2 and 3.
            gs.setGrid(0, 0, 6);
            gs.setGrid(0, 2, 4);
            gs.setGrid(0, 3, 1);
            gs.setGrid(1, 1, 2);
            gs.setGrid(1, 2, 1);
            gs.setGrid(1, 3, 4);

            gs.setDisplayStonesAt(0, 0, 6);
            gs.setDisplayStonesAt(0, 2, 4);
            gs.setDisplayStonesAt(0, 3, 1);
            gs.setDisplayStonesAt(1, 1, 2);
            gs.setDisplayStonesAt(1, 2, 1);
            gs.setDisplayStonesAt(1, 3, 4);

            for(int i = 0 ; i < 6; i++)
                uimove.StonesVector.addElement(new Stone(0,0,-1,-1,i%4));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(0,3,-1,-1,0));


            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,1,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(1,2,-1,-1,0));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(1,3,-1,-1,i));
        } else if(getStrategyId() == 11){
            // Position 11: side 0 has 5, 4 and 1 in pits 1, 2 and 3; side 1 has 5, 2 and 4 in pits
            // 4, 2 and 3.
            gs.setGrid(0, 1, 5);
            gs.setGrid(0, 2, 4);
            gs.setGrid(0, 3, 1);
            gs.setGrid(1, 4, 5);
            gs.setGrid(1, 2, 2);
            gs.setGrid(1, 3, 4);

            gs.setDisplayStonesAt(0, 1, 5);
            gs.setDisplayStonesAt(0, 2, 4);
            gs.setDisplayStonesAt(0, 3, 1);
            gs.setDisplayStonesAt(1, 4, 5);
            gs.setDisplayStonesAt(1, 2, 2);
            gs.setDisplayStonesAt(1, 3, 4);

            for(int i = 0 ; i < 5; i++)
                uimove.StonesVector.addElement(new Stone(0,1,-1,-1,i%4));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(0,3,-1,-1,0));


            for(int i = 0 ; i < 5; i++)
                uimove.StonesVector.addElement(new Stone(1,4,-1,-1,i%4));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(1,3,-1,-1,i));
        } else if(getStrategyId() == 12){

            // Position 12: side 0 has 6, 4, 2 and 1 in pits 0, 2, 3 and 4; side 1 mirrors it with
            // 6, 3, 2 and 1 in pits 5, 2, 1 and 0.
            gs.setGrid(0, 0, 6);
            gs.setGrid(0, 2, 4);
            gs.setGrid(0, 3, 2);
            gs.setGrid(0, 4, 1);
            gs.setGrid(1, 5, 6);
            gs.setGrid(1, 2, 3);
            gs.setGrid(1, 1, 2);
            gs.setGrid(1, 0, 1);

            gs.setDisplayStonesAt(0, 0, 6);
            gs.setDisplayStonesAt(0, 2, 4);
            gs.setDisplayStonesAt(0, 3, 2);
            gs.setDisplayStonesAt(0, 4, 1);
            gs.setDisplayStonesAt(1, 5, 6);
            gs.setDisplayStonesAt(1, 2, 3);
            gs.setDisplayStonesAt(1, 1, 2);
            gs.setDisplayStonesAt(1, 0, 1);

            for(int i = 0 ; i < 6; i++)
                uimove.StonesVector.addElement(new Stone(0,0,-1,-1,i%4));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(0,3,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(0,4,-1,-1,0));


            for(int i = 0 ; i < 6; i++)
                uimove.StonesVector.addElement(new Stone(1,5,-1,-1,i%4));

            for(int i = 0 ; i < 3; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(1,1,-1,-1,i));

            uimove.StonesVector.addElement(new Stone(1,0,-1,-1,0));


        } else if(getStrategyId() == 13){
            // Position 13 is the fullest: side 0 holds 26 stones (4 + 4 + 2 + 9 + 7) and side 1
            // holds 20 (4 + 7 + 8 + 1).
            gs.setGrid(0, 1, 4);
            gs.setGrid(0, 2, 4);
            gs.setGrid(0, 3, 2);
            gs.setGrid(0, 4, 9);
            gs.setGrid(0, 5, 7);

            gs.setGrid(1, 3, 4);
            gs.setGrid(1, 2, 7);
            gs.setGrid(1, 1, 8);
            gs.setGrid(1, 5, 1);

            gs.setDisplayStonesAt(0, 1, 4);
            gs.setDisplayStonesAt(0, 2, 4);
            gs.setDisplayStonesAt(0, 3, 2);
            gs.setDisplayStonesAt(0, 4, 9);
            gs.setDisplayStonesAt(0, 5, 7);
            gs.setDisplayStonesAt(1, 3, 4);
            gs.setDisplayStonesAt(1, 2, 7);
            gs.setDisplayStonesAt(1, 1, 8);
            gs.setDisplayStonesAt(1, 5, 1);

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,1,-1,-1,i));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(0,2,-1,-1,i));

            for(int i = 0 ; i < 2; i++)
                uimove.StonesVector.addElement(new Stone(0,3,-1,-1,i));

            for(int i = 0 ; i < 9; i++)
                uimove.StonesVector.addElement(new Stone(0,4,-1,-1,i%4));

            for(int i = 0 ; i < 7; i++)
                uimove.StonesVector.addElement(new Stone(0,5,-1,-1,i%4));

            for(int i = 0 ; i < 4; i++)
                uimove.StonesVector.addElement(new Stone(1,3,-1,-1,i));

            for(int i = 0 ; i < 7; i++)
                uimove.StonesVector.addElement(new Stone(1,2,-1,-1,i%4));

            for(int i = 0 ; i < 8; i++)
                uimove.StonesVector.addElement(new Stone(1,1,-1,-1,i%4));

            uimove.StonesVector.addElement(new Stone(1,5,-1,-1,0));
        }
    }


    public String getNextTurn() {
        return nextTurn;
    }

    public String getLocalUserName() {
        return localUserName;
    }

    /**
     * Reads the room object: names, next turn and, on the end screen, rematch requests. Missing
     * keys throw a JSONException that the outer catch prints, leaving any fields already updated;
     * with a null room object nothing changes.
     */
    public void updateUI() {

        if (gameObject == null) {
            return;
        } else {
            try {
                String player_user1_name = gameObject.getString("user_one");
                String player_user2_name = gameObject.getString("user_two");
                nextTurn = gameObject.getString("next");

                // If the first user is the local one, the remote name is the second, otherwise the
                // first, so a room listing names in either order still resolves.
                if (player_user1_name.equals(localUserName)) {
                    remoteUserName = player_user2_name;
                } else {
                    remoteUserName = player_user1_name;
                }

                // Rematch handling runs only on end state 13, and a request is read only when
                // "next" names this device.
                if (MancalaCanvas.getInstance().getGamestate() == 13) {

                    if (nextTurn.equals(localUserName)) {
                        try {
                            // A missing or non-boolean askRematch throws, and the inner catch
                            // prints only a JSONException.
                            boolean askRematch = (Boolean) getGameObject().get("askRematch");
                            if (askRematch) {

                                // Guest receiving a request: records that the host asked, plays
                                // sound 8, shows label 31 on its own result screen, the lost
                                // screen when side 0 is ahead, and makes the rematch button glow
                                // unless the guest has asked already.
                                if (Constants.IS_NOT_HOST) {

                                    Constants.rematchAskedbyHost = true;
                                    SoundManager.getInstance().playSound(8);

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
                                    // Host receiving the guest's request: the host's result screen
                                    // is the win screen when side 0 is ahead, and the button glows
                                    // unless the host has asked already.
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

                                    // The host then answers through the room: askRematch false,
                                    // pit -2, "next" and "user_one" set to itself, "user_two" to
                                    // the remote name.
                                    Constants.rematchAskedbyNonHost = true;
                                    SoundManager.getInstance().playSound(8);

                                    gameObject.put("askRematch", false);
                                    gameObject.put(Constants.SELECTED, -2);
                                    gameObject.put("next", localUserName);
                                    gameObject.put("user_one", localUserName);
                                    gameObject.put("user_two", remoteUserName);


                                    MultiplayerHandler.getInstance().SEND_UPDATE_ROOM(gameObject.getString("next"), gameObject.getInt(Constants.SELECTED), gameObject.getString("user_one"), gameObject.getString("user_two"), gameObject.getBoolean("askRematch"));

                                    // The recursive updateUI finds askRematch false, so it does
                                    // not answer again, and goes straight to the both-asked check.
                                    MancalaCanvas.getInstance().getMancalaEngine().updateUI();
                                }


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Once both sides have asked, rematchCalled makes sure only one restart is
                    // scheduled, 1000 ms later through the activity handler.
                    if (Constants.rematchAskedbyNonHost && Constants.rematchAskedbyHost && !Constants.rematchCalled) {
                        Constants.rematchCalled = true;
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

                                // The move clock restarts so the new match begins with a full 40
                                // seconds.
                                MancalaEngine.this.setMoveStartTime(System.currentTimeMillis());
                                MancalaEngine.this.setCurrentTime(System.currentTimeMillis());
                                
                                try {
                                    // Host role swap: when both builds are above 4.1 and both
                                    // turn-change flags are set, IS_NOT_HOST is flipped in the
                                    // inner block and flipped back by the flip after it, so roles
                                    // stay the same; otherwise it is flipped once. A version that
                                    // fails to parse throws before either flip, leaving roles
                                    // unchanged.
                                    Double version = Double.parseDouble(GameActivity.version);
                                    System.out.println("onlineGame: REMATCH TUREN: =================== ");
                                    System.out.println("onlineGame: REMATCH ONLINE_REMATCH_TURN_CHANGE: =================== " + Constants.ONLINE_REMATCH_TURN_CHANGE);
                                    System.out.println("onlineGame: REMATCH opponent_Rematch_Turn_Change: =================== " + Constants.opponent_Rematch_Turn_Change);
                                    System.out.println("onlineGame: REMATCH IS_NOT_HOST: =================== " + Constants.IS_NOT_HOST);


                                    if (version > 4.1 && Constants.Opp_BUIlD_VERSION > 4.1) {
                                        if (Constants.ONLINE_REMATCH_TURN_CHANGE && Constants.opponent_Rematch_Turn_Change) {

                                            System.out.println("onlineGame: REMATCH TUREN: =============11111111111111111121111====== ");

                                            if (Constants.IS_NOT_HOST) {
                                                Constants.IS_NOT_HOST = false;
                                            } else {
                                                Constants.IS_NOT_HOST = true;
                                            }

                                            // The controller strings follow the role: a guest
                                            // controls side 1 as "interactive" with side 0
                                            // "online", and a host the reverse.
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

                                // rematchCalled is cleared so a later rematch can be scheduled;
                                // the board, players' stones and animation are reset through the
                                // canvas's engine.
                                Constants.rematchCalled = false;
                                MancalaCanvas.getInstance().mancalaEngine.resetEngine();

                                uimove.resetAll();
                                System.out.println("Coins:: SUB 3333");
                                // Half the win reward is taken from the coins and the played count
                                // rises by one before the profile is saved.
                                Coins.getInstance().subFormCount(Constants.ONLINE_REWARD_FOR_WIN >> 1);
                                ProfileMenu.setNumberOfMatchesPlayed(ProfileMenu.getNumberOfMatchesPlayed() + 1);
                                MancalaCanvas.getInstance().getProfileMenu().saveProfile();

                                ((ImageControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 1)).setControlGlowing(false);
                                ((ImageControl) Util.findControl(MancalaCanvas.getInstance().lostCongratContainer, 1)).setControlGlowing(false);

                                // All of the canvas's layouts are prepared again before the canvas
                                // returns to play state 6.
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

    /**
     * Listener callbacks from the listener interface are accepted with no effect.
     */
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

    /**
     * The user id is written to the canvas's engine, which may be a different instance from this
     * one, while the room name is kept on this instance, and only online.
     */
    public void callSubscribe(String roomName, String userId) {
        MancalaCanvas.getInstance().mancalaEngine.localUserName = userId;
        if (Constants.IS_PLAYIN_ONLINE) {
            this.gameRoomId = roomName;
        }
    }

    /**
     * Inverse state test from the other leave handlers: outside states 6, 11 and 37 the local
     * player takes the half-reward loss and returns to state 24; inside them it gets the full win,
     * the end screen and an ad. The dialog is cleared in a try block so a failing dismiss is
     * printed.
     */
    public void onremoteUserLeft() {
        moveStartTime = System.currentTimeMillis();
        currentTime = System.currentTimeMillis();
        timeOut = false;
        if (MancalaCanvas.getInstance().getGamestate() != 6 &&
                MancalaCanvas.getInstance().getGamestate() != 11 &&
                MancalaCanvas.getInstance().getGamestate() != 37) {
            System.out.println("COINS: .............. 777777 " + Constants.IS_BOT);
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


            // Same share-count rule and win settlement as onRemoteUserLeft1.
            if (MancalaCanvas.FB_SHARE_COUNT >= MancalaCanvas.MAX_FB_SHARE_COUNT) {
                ((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 28)).setVisible(false);
            } else {
                ((DummyControl) Util.findControl(MancalaCanvas.getInstance().winCongratContainer, 28)).setVisible(true);

            }
            SoundManager.getInstance().stopSound();
            SoundManager.getInstance().playSound(4);
            System.out.println("COINS: .............. 66666 ");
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
            // The displayed score puts the local side one ahead of the leaver, as in the other
            // leave paths.
            if (Constants.IS_NOT_HOST) {
                gs.setDisplayScore(1, gs.score[0] + 1);
            } else {
                gs.setDisplayScore(0, gs.score[1] + 1);
            }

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

            MancalaCanvas.getInstance().setGamestate(13);
            System.out.println("online  appon ads555......");
            MancalaMidlet.getInstance();
            MancalaMidlet.apponAds.loadAd(1);


        }
        try {
            if (alertDialogForUserLeft != null) {
                alertDialogForUserLeft.dismiss();
            }
            alertDialogForUserLeft = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the bitmap of the load info, taken at call time; paint draws whatever bitmap that
     * was.
     */
    public void setBG_IMG(ImageLoadInfo imageLoadInfo) {
        bg_bitmap = imageLoadInfo.getImage();
    }


    /**
     * Reacts to the opponent closing the game. Online, with no dialog and no time-out, it drops
     * the room object so updateUI stops, then posts popup 4 and state 37. On end states 13 or 22
     * it also writes the user-left note on the local result screen and greys the rematch button.
     */
    public void handlerLeft() {
        System.out.println("onlineGame handlerLeft timeout " + timeOut);
        if (Constants.IS_PLAYIN_ONLINE  && alertDialogForUserLeft == null) {
            if (!timeOut) {
                System.out.println("onlineGame 55555555555555555 state: " + MancalaCanvas.getInstance().getGamestate());
                // Setting the room object to null stops updateUI and blocks sending further moves,
                // since the send step needs it.
                gameObject = null;
                GameActivity.getInstance().getHandler().post(new Runnable() {

                    @Override
                    public void run() {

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
        // The result screen is chosen as in the time-out popup: for the guest, side 0 ahead means
        // the lost screen; for the host, the win screen.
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

            // The rematch button is greyed in both cases; label 29 stays visible only outside
            // friend games.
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

/*
 * Runs the app's screen flow on one singleton canvas. Each frame, update advances the current game
 * state, paint draws it, and pointer events go to the menu container or engine that the state
 * owns. State changes go through setGamestate, which remembers the previous state, restarts the
 * frame count that timed waits measure, drops queued events and prepares the profile and result
 * screens. The first update of the splash state builds the engine, effects and menus. As the
 * listener of the board rules, it turns each played move into stone flights inside
 * MancalaEngine.uimove. Static fields shared with other classes hold fonts, the chosen level and
 * the online sync flags.
 */
package com.garlevel.mancala;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.garlevel.effectengine.Effect;
import com.garlevel.effectengine.EffectGroup;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GTantra;
import com.garlevel.menu.ProfileDeleteButton;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.EventQueue;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.multiplyer.MultiplayerHandler;
import com.garlevel.util.GameActivity;
import com.garlevel.util.GameCanvas;
import com.garlevel.util.GlobalStorage;
import com.garlevel.util.ImageLoadInfo;
import com.garlevel.util.SoundManager;
import java.util.Random;
import java.util.Vector;

/**
 * The game's canvas: one game state at a time decides what paint, update and the pointer calls do.
 *
 * States: 0 splash; 2 main menu; 4 mode select; 6 play; 8 Basics lesson; 11 the turn banner, then
 * back to the state it came from; 13 result; 15 the computer's level; 16 Rules lesson; 18 Strategy
 * lesson; 25 profile (28 loads it, or starts a two-player game); 37 popup; 39 an ad has closed (back
 * to the state before); 40 how to
 * play; 41 the pause menu; 42 the shop; 43 the boards. The online states (10, 23, 24, 26, 27, 31-36)
 * show the board while MultiplayerHandler leads the match.
 */
public class MancalaCanvas extends GameCanvas implements KalahBoardState.Sowing {
    /**
     * getInstance creates this on its first call, and every caller shares it afterwards.
     */
    private static MancalaCanvas instance;

    /**
     * This is static so that other classes can read the state through getGamestate without the
     * instance; only setGamestate should change it here.
     */
    public static int gamestate;
    /**
     * The banner (11), profile loading (28), ad return (39) and pause menu (41) all go back
     * through this value to where they came from.
     */
    private int previous_state;

    public static GFont GFONT_WHITE;
    public static GFont GFONT_WHITE_SMALL;
    public static GFont GFONT_WHITE_SMALLEST;
    public static GFont GFONT_BROWN;
    public static GFont GFONT_BROWN_SMALL;
    public static GFont GFONT_GOLD;

    public static boolean OnlineWithFriend;
    public static boolean OnlineWithRadom;
    public static boolean showLeaderBoard;
    public static boolean showingHouseAdd;
    public static int rewardDay;
    /** The computer's level as the menu chose it: 0 easy, 1 medium, 2 hard; -1 before a choice. */
    public static int selectmode = -1;
    /**
     * This counts successful shares in this run; the Share button hides once the count reaches
     * MAX_FB_SHARE_COUNT, 3.
     */
    public static int FB_SHARE_COUNT;
    public static int MAX_FB_SHARE_COUNT = 3;
    /**
     * sown sets this to the side the banner names next: the mover after a free turn, otherwise the
     * other side.
     */
    public static int turnShow;
    public static ShowTurn showTurn;
    public static SnowEffect snowEffect;
    public static StarEffect starEffect;
    public static Effect winEffect;
    public static EffectGroup effectGroup = new EffectGroup();
    /**
     * update sends the sync message once when sendSyncMsg is set, and marks it sent. When the
     * other side's message has already been received, it goes straight to the turn banner.
     */
    public static boolean sendSyncMsg;
    public static boolean user_Sync_msg_receive;
    public static boolean user_Sync_msg_send;
    public static int wait_attempts;
    public static int attempts;
    public static long timeCheck;
    public static String opponentName;
    /** Names a bot opponent takes. */
    public static String[] MAN_NAME = {"Arjun", "Carlos", "David", "Ivan", "Kenji", "Lucas", "Omar", "Rahul", "Tom", "Yusuf"};
    public static String[] WOMAN_NAME = {"Aiko", "Ana", "Emma", "Fatima", "Lena", "Maria", "Nadia", "Priya", "Sofia", "Zoe"};

    /**
     * This stays null until loadGame runs, and the splash state's update uses that null to load
     * exactly once.
     */
    public MancalaEngine mancalaEngine;
    private ModeSelect modeSelect;
    private ProfileMenu profileMenu;
    private Basics basics;

    public ScrollableContainer mainMenu;
    public ScrollableContainer howtoplay;
    public ScrollableContainer levelSelect;
    public ScrollableContainer ingame;
    public ScrollableContainer congratsContainer;
    public ScrollableContainer nextBack;
    public ScrollableContainer pause;
    public ScrollableContainer winCongratContainer;
    public ScrollableContainer lostCongratContainer;
    public ScrollableContainer betContainer;
    public ScrollableContainer shopContainer;
    public ScrollableContainer boardSelectionContainer;
    private ScrollableContainer popup;
    /**
     * This picks what the popup's OK button does: 5 and 6 close a Not Enough Coins popup, 1 and 2
     * end this player's timed-out match, and any other value handles the opponent leaving.
     */
    private int popupId;
    private ScrollableContainer dailyReward;

    public int boardToUnlock;
    public boolean showingExitDialog;
    public boolean editDialogShown;
    /**
     * setGamestate zeroes this on every entry to state 28, so the profile is built from its first
     * step each time.
     */
    private int loadingCounter;
    /**
     * These are chip animations drawn over the board; paintMatch drops each one once it is over.
     */
    private final Vector<ChipsMove> chipsVector = new Vector<>();
    private boolean searchDone;
    /**
     * This board number, from 1 to 12, indexes BOARD_IMAGE. loadMenus restores it from storage,
     * and it defaults to 1.
     */
    private int last_board_seledted = 1;
    /**
     * This counts update calls since the last setGamestate. The splash waits 30 frames, the banner
     * 25, the match intro and the lost-connection screen 60, and the reconnect loop retries on
     * every 60th frame.
     */
    private int frames;
    /**
     * One Paint is shared by every drawing call; paint resets it to opaque white at the start of
     * each frame, because other calls change its alpha and colour.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The Try Now button of each locked board, 2 to 11 (WatchVideo's ids). */
    static final int[] TRY_NOW = {0, 0, 100, 102, 104, 112, 113, 114, 115, 116, 117, 118};
    /** The board chosen before a trial, chosen again when the trial game ends; 0 when there is none. */
    private int boardBeforeTrial;

    /** The boards: 1 to 7 are unlocked with coins at these prices, 8 to 12 are bought in the shop. */
    static final int[] BOARD_PRICE = {0, 0, 500, 1000, 1500, 2000, 2500, 3000, -1, -1, -1, -1, -1};
    /**
     * Slot 0 stays null, since boards are numbered from 1.
     */
    static final ImageLoadInfo[] BOARD_IMAGE = new ImageLoadInfo[13];

    static {
        // This names board_1.png to board_12.png, one per board.
        for (int board = 1; board <= 12; board++) {
            BOARD_IMAGE[board] = new ImageLoadInfo("board_" + board + ".png");
        }
    }

    private MancalaCanvas(Context context) {
        super(context);
        // The canvas starts on the splash screen; nothing is loaded until the first update.
        gamestate = 0;
        // The layout must be computed before any container or the board is drawn, and that needs
        // the screen size to be set already.
        Constants.initLayout();
        GFONT_WHITE = new GFont(34, Color.WHITE, 0xFFFFD54F);
        GFONT_WHITE_SMALL = new GFont(26, Color.WHITE, 0xFFFFD54F);
        GFONT_WHITE_SMALLEST = new GFont(20, Color.WHITE, 0xFFFFD54F);
        GFONT_BROWN = new GFont(34, 0xFF4E2A12, 0xFFFFFFFF);
        GFONT_BROWN_SMALL = new GFont(26, 0xFF4E2A12, 0xFFFFFFFF);
        GFONT_GOLD = new GFont(34, 0xFFFFC107, 0xFFFFFFFF);
        // Registering here makes every board move played outside dummymode call sown, so real
        // moves are animated while the computer's look-ahead is not.
        KalahBoardState.sowing = this;
    }

    /**
     * The first caller builds the canvas with the game activity as its context, and the
     * synchronized keyword keeps two threads from building two of them.
     */
    public static synchronized MancalaCanvas getInstance() {
        if (instance == null) {
            instance = new MancalaCanvas(GameActivity.getInstance());
        }
        return instance;
    }

    public static int getGamestate() {
        return gamestate;
    }

    public void setGamestate(int state) {
        // previous_state changes only on a real change, so asking again for the current state
        // keeps the state to return to. For example, 6 then 11 then 11 still returns to 6.
        if (state != gamestate) {
            previous_state = gamestate;
        }
        gamestate = state;
        // Every frame-timed wait counts from entry to the new state.
        frames = 0;
        // Clearing the queue keeps events from the screen being left from reaching the new one.
        EventQueue.getInstance().reset();
        if (state == 28) {
            // Each opening of the profile builds it from its first step.
            loadingCounter = 0;
        }
        if (state == 13) {
            // prepareResult reads the shown scores at this moment, so the engine must have set
            // them before it moves to 13.
            prepareResult();
        }
    }

    public int getPrevious_state() {
        return previous_state;
    }

    @Override
    public int getSplashScreenId() {
        return 0;
    }

    public MancalaEngine getMancalaEngine() {
        return mancalaEngine;
    }

    public ModeSelect getModeSelect() {
        return modeSelect;
    }

    public ProfileMenu getProfileMenu() {
        return profileMenu;
    }

    public int getLoadingCounter() {
        return loadingCounter;
    }

    public void setLoadingCounter(int loadingCounter) {
        this.loadingCounter = loadingCounter;
    }

    /**
     * This returns the live vector, not a copy, so changes made through it show on the next paint.
     */
    public Vector getChipsVecror() {
        return chipsVector;
    }

    public void setSearchDone(boolean searchDone) {
        this.searchDone = searchDone;
    }

    public int getLast_board_seledted() {
        return last_board_seledted;
    }

    // ---------------------------------------------------------------- loading

    private ScrollableContainer load(String file, EventManager events) {
        try {
            // Container files are laid out for 1280x800, and this scales them to the real screen.
            ScrollableContainer container = Util.loadContainer(GTantra.getFileByteData(file, GameActivity.getInstance()),
                    1280, 800, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, true);
            container.setEventManager(events);
            return container;
        } catch (Exception e) {
            // A failed load becomes an unchecked exception naming the file, so loadGame stops
            // instead of running with a null menu.
            throw new IllegalStateException("cannot load " + file, e);
        }
    }

    /** Fonts and images in the slots that the menus' container files name. */
    private void setMenuSlots() {
        // The container files refer to fonts 0 to 3 and images 0 to 16 by these slot numbers, so
        // renumbering a line changes that picture on every menu that uses it.
        ResourceManager resources = ResourceManager.getInstance();
        resources.setFontResource(0, GFONT_BROWN);
        resources.setFontResource(1, GFONT_WHITE);
        resources.setFontResource(2, GFONT_WHITE_SMALL);
        resources.setFontResource(3, GFONT_GOLD);
        resources.setImageResource(0, Constants.MENU_BG_IMAGE.getImage());
        resources.setImageResource(1, Constants.BOX0_IMAGE.getImage());
        resources.setImageResource(2, Constants.BOX0_SEL_IMAGE.getImage());
        resources.setImageResource(3, Constants.BOX1_IMAGE.getImage());
        resources.setImageResource(4, Constants.BOX1_SEL_IMAGE.getImage());
        resources.setImageResource(5, Constants.MUSIC_ON_IMAGE.getImage());
        resources.setImageResource(6, Constants.MUSIC_OFF_IMAGE.getImage());
        resources.setImageResource(7, Constants.SOUND_ON_IMAGE.getImage());
        resources.setImageResource(8, Constants.SOUND_OFF_IMAGE.getImage());
        resources.setImageResource(9, Constants.BACK_IMAGE.getImage());
        resources.setImageResource(10, Constants.lEFT_TOP_IMG.getImage());
        resources.setImageResource(11, Constants.BOX3_IMAGE.getImage());
        resources.setImageResource(12, Constants.BOX3_SEL_IMAGE.getImage());
        resources.setImageResource(13, Constants.WINNER.getImage());
        resources.setImageResource(14, Constants.watch_video_img_btn.getImage());
        resources.setImageResource(15, Constants.COIN_ICON.getImage());
        resources.setImageResource(16, Constants.BOARDSHOP_ICON1_IMAGE.getImage());
    }

    private void loadMenus() {
        // The slots are filled before the loads and cleared after them, so each container takes
        // its fonts and images while it loads.
        setMenuSlots();
        mainMenu = load("/mainMenu.menuex", new EventManager() {
            @Override
            public void event(Event event) {
                mainMenuEvent(event);
            }
        });
        howtoplay = load("/howtoplay.menuex", new EventManager() {
            @Override
            public void event(Event event) {
                howToPlayEvent(event);
            }
        });
        levelSelect = load("/levelSelect.menuex", new EventManager() {
            @Override
            public void event(Event event) {
                levelSelectEvent(event);
            }
        });
        ingame = load("/ingame.menuex", new EventManager() {
            @Override
            public void event(Event event) {
                inGameEvent(event);
            }
        });
        pause = load("/pause.menuex", new EventManager() {
            @Override
            public void event(Event event) {
                // Only the pause button, source 1, reacts, and it opens the pause menu, state 41.
                if (event.getSource().getId() == 1) {
                    click();
                    setGamestate(41);
                }
            }
        });
        nextBack = load("/nextBack.menuex", new EventManager() {
            @Override
            public void event(Event event) {
                basicsEvent(event);
            }
        });
        // One manager serves all three result screens, which share source ids; resultEvent tells
        // them apart by which screen is visible where that matters.
        EventManager resultEvents = new EventManager() {
            @Override
            public void event(Event event) {
                resultEvent(event);
            }
        };
        congratsContainer = load("/congrats.menuex", resultEvents);
        winCongratContainer = load("/winCongrat.menuex", resultEvents);
        lostCongratContainer = load("/lostCongrat.menuex", resultEvents);
        shopContainer = load("/shop.menuex", new EventManager() {
            @Override
            public void event(Event event) {
                shopEvent(event);
            }
        });
        boardSelectionContainer = load("/boardSelection.menuex", new EventManager() {
            @Override
            public void event(Event event) {
                boardEvent(event);
            }
        });
        dailyReward = load("/dailyReward.menuex", new EventManager() {
            @Override
            public void event(Event event) {
                // Source 1 is the collect button; other sources on the reward card are ignored.
                if (event.getSource().getId() == 1) {
                    collectDailyReward();
                }
            }
        });
        popup = load("/popup.menuex", new EventManager() {
            @Override
            public void event(Event event) {
                popupEvent(event);
            }
        });
        // The menus are built by this point, so the shared slots can be emptied.
        ResourceManager.getInstance().clear();
        SoundManager.getInstance().resetMusicButtons();
        SoundManager.getInstance().resetSoundButtons();
        // Each unlocked board is written back as unlocked, including board 1, which
        // isBoardUnlocked always counts as unlocked.
        for (int board = 1; board <= 12; board++) {
            if (isBoardUnlocked(board)) {
                setBoard_state(board);
            }
        }
        // A missing or non-Integer stored value gives board 1.
        last_board_seledted = GlobalStorage.getInstance().getValue("SELECTED_BOARD") instanceof Integer
                ? (Integer) GlobalStorage.getInstance().getValue("SELECTED_BOARD") : 1;
        // This must come after the board selection container loads, because resetBorad does
        // nothing while that container is null.
        resetBorad();
        Coins.getInstance().reset();
    }

    /** Everything the first screens need: fonts are ready; menus, the engine and the effects are made here. */
    private void loadGame() {
        // A missing value counts as not purchased.
        Constants.isEasterBoardPurchased = Boolean.TRUE.equals(GlobalStorage.getInstance().getValue("EasterBoardPack"));
        Object wins = GlobalStorage.getInstance().getValue("USER_WIN_COUNT");
        Constants.USER_WIN_COUNT = wins instanceof Integer ? (Integer) wins : 0;
        Object botWins = GlobalStorage.getInstance().getValue("USER_BOT_WIN_COUNT");
        Constants.USER_WIN_WITH_BOT = botWins instanceof Integer ? (Integer) botWins : 0;
        mancalaEngine = new MancalaEngine(6, GFONT_WHITE, null, null);
        showTurn = new ShowTurn(GFONT_WHITE, null, null);
        basics = new Basics(GFONT_WHITE, null, null);
        snowEffect = new SnowEffect();
        starEffect = new StarEffect();
        try {
            // If the effect cannot be made, winEffect stays null; the result painting and
            // resetWinEffect both check for that.
            winEffect = effectGroup.createEffect(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChipsMove.initSpeed();
        modeSelect = new ModeSelect();
        profileMenu = new ProfileMenu();
        profileMenu.loadProfile();
        com.garlevel.rateus.RateUs.getInsance().load();
        loadMenus();
        ProfileDeleteButton.getInstance().load();
    }

    // ---------------------------------------------------------------- frame

    @Override
    public void paint(Canvas canvas) {
        // Other drawing calls change the shared paint, so each frame starts it again as opaque
        // white.
        paint.setAlpha(255);
        paint.setColor(Color.WHITE);
        canvas.drawColor(Color.BLACK);
        switch (gamestate) {
            case 0:
                // The splash stretches the menu background over the whole screen and draws the
                // title in its centre.
                canvas.drawBitmap(Constants.MENU_BG_IMAGE.getImage(), null,
                        new android.graphics.Rect(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT), paint);
                GFONT_GOLD.drawString(canvas, "Mancala", Constants.SCREEN_WIDTH >> 1, Constants.SCREEN_HEIGHT >> 1, 0x110, paint);
                break;
            case 2:
                mainMenu.paintUI(canvas, paint);
                ProfileDeleteButton.getInstance().paint(canvas, paint);
                break;
            case 4:
                modeSelect.paintModeSelect(canvas, paint);
                break;
            case 8:
                basics.paintUi(canvas, paint);
                nextBack.paintUI(canvas, paint);
                break;
            case 15:
                levelSelect.paintUI(canvas, paint);
                break;
            case 25:
                profileMenu.paintProfile(canvas, paint);
                // The coins popup is drawn over the profile and, while it shows, also takes its
                // input.
                if (Constants.non_enough_coin_popup) {
                    popup.paintUI(canvas, paint);
                }
                break;
            case 28:
                paintCentred(canvas, "Loading...");
                break;
            case 23:
            case 26:
                // The room name shows only for a friend match that has one; any other search shows
                // the searching text.
                paintOnlineWait(canvas, Constants.UserInputRoomName != null && OnlineWithFriend
                        ? "Waiting in room " + Constants.UserInputRoomName + "..." : "Searching for an opponent...");
                break;
            case 24:
                paintOnlineWait(canvas, "Connection lost");
                break;
            case 27:
                // For example, with the default reward this reads "... (50 coins each)", the entry
                // fee each player pays.
                paintOnlineWait(canvas, ProfileMenu.Username + "  vs  " + Constants.oppName
                        + "   (" + (Constants.ONLINE_REWARD_FOR_WIN >> 1) + " coins each)");
                break;
            case 40:
                howtoplay.paintUI(canvas, paint);
                break;
            case 42:
                shopContainer.paintUI(canvas, paint);
                break;
            case 43:
                boardSelectionContainer.paintUI(canvas, paint);
                break;
            case 44:
                // The reward card is drawn over the main menu, which stays visible behind it.
                mainMenu.paintUI(canvas, paint);
                dailyReward.paintUI(canvas, paint);
                break;
            default:
                // Play, the lessons, the banner, the result, the pause menu, the popup and the
                // online match states all draw the board and add their overlay in paintMatch.
                paintMatch(canvas);
                break;
        }
    }

    private void paintOnlineWait(Canvas canvas, String text) {
        canvas.drawBitmap(Constants.MENU_BG_IMAGE.getImage(), null,
                new android.graphics.Rect(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT), paint);
        paintCentred(canvas, text);
    }

    /** A line of white text in the middle of the screen. */
    private void paintCentred(Canvas canvas, String text) {
        GFONT_WHITE.drawString(canvas, text, Constants.SCREEN_WIDTH >> 1, Constants.SCREEN_HEIGHT >> 1, 0x110, paint);
    }

    /** The board, with what the state puts over it. */
    private void paintMatch(Canvas canvas) {
        mancalaEngine.paintUi(canvas, paint);
        paint.setAlpha(255);
        // Walking backwards lets finished chips be removed without skipping the next one.
        for (int i = chipsVector.size() - 1; i >= 0; i--) {
            ChipsMove chip = chipsVector.elementAt(i);
            chip.paint(canvas, paint);
            if (chip.isOver()) {
                chipsVector.removeElementAt(i);
            }
        }
        switch (gamestate) {
            case 6:
            case 16:
            case 18:
                pause.paintUI(canvas, paint);
                break;
            case 11:
                showTurn.paintUi(canvas, paint);
                break;
            case 13:
                // Each label shows only while its tap area does: 42 with 28 and 43 with 32 on the
                // won screen, and 43 with 32 on the lost screen.
                showWords(winCongratContainer, 28, 42);
                showWords(winCongratContainer, 32, 43);
                showWords(lostCongratContainer, 32, 43);
                for (ScrollableContainer result : new ScrollableContainer[] {winCongratContainer, lostCongratContainer}) {
                    // Play Again's word gives way to Rematch's, on the one button.
                    Util.findControl(result, 41).setVisible(!Util.findControl(result, 29).isVisible());
                }
                if (winEffect != null && winCongratContainer.isVisible()) {
                    // frames restarts on entry to 13, so the effect always plays from its first
                    // frame, six steps per update.
                    winEffect.paintFrame(canvas, Constants.SCREEN_WIDTH >> 1, Constants.SCREEN_HEIGHT >> 2, 0, frames * 6, 0, 0, 0, paint);
                }
                congratsContainer.paintUI(canvas, paint);
                winCongratContainer.paintUI(canvas, paint);
                lostCongratContainer.paintUI(canvas, paint);
                // The coins popup is drawn above the result screens, matching the pointer routing
                // that gives it the input first.
                if (Constants.non_enough_coin_popup) {
                    popup.paintUI(canvas, paint);
                }
                break;
            case 37:
                popup.paintUI(canvas, paint);
                break;
            case 41:
                ingame.paintUI(canvas, paint);
                break;
            case 31:
                paintCentred(canvas, "Waiting for " + Constants.oppName + "...");
                break;
            case 32:
                paintCentred(canvas, "Reconnecting...");
                break;
            default:
                break;
        }
    }

    /** A tap area's word shows while the area does. */
    private static void showWords(ScrollableContainer container, int area, int word) {
        Util.findControl(container, word).setVisible(Util.findControl(container, area).isVisible());
    }

    @Override
    public void update() {
        // This is counted before the switch, so the first update in a new state sees 1, which
        // updateOnlineSearch relies on.
        frames++;
        switch (gamestate) {
            case 0:
                // The first update loads everything. The game stays on the splash screen until 30
                // frames have passed since entering it, then opens the main menu.
                if (mancalaEngine == null) {
                    loadGame();
                    SoundManager.getInstance().playTitleTrack();
                } else if (frames > 30) {
                    setGamestate(2);
                }
                break;
            case 11:
                // The engine keeps running under the banner so that stones still in flight land.
                updateEngine();
                if (frames > 25) {
                    showTurn.freeTurn = false;
                    showTurn.captured = false;
                    if (previous_state == 35) {
                        user_Sync_msg_send = false;
                        user_Sync_msg_receive = false;
                        // In sync again: a "processing" lost with the connection blocks no one.
                        Constants.isOpponentProcesing = false;
                    }
                    // A banner that came from 11 or from the sync state 35 leads to play (6);
                    // otherwise it returns where it came from, for example to the Rules lesson,
                    // 16.
                    setGamestate(previous_state == 11 || previous_state == 35 ? 6 : previous_state);
                }
                break;
            case 28:
                if (previous_state == 25) {
                    // Back from the profile: the mode select.
                    setGamestate(4);
                } else if (Constants.IS_PLAYIN_ONLINE) {
                    // This is called on every frame for as long as the state stays 28.
                    profileMenu.loadProfileMenuContainer();
                } else {
                    startGame();
                }
                break;
            case 2:
                // rewardDay is set elsewhere; showDailyReward switches to 44 straight away, so the
                // card opens once per pending reward.
                if (rewardDay > 0) {
                    showDailyReward();
                }
                break;
            case 23:
            case 26:
                updateOnlineSearch();
                break;
            case 27:
                if (frames > 60) {
                    // The intro with both names shows for 60 frames before the fee is paid and
                    // play begins.
                    startOnlineMatch();
                }
                break;
            case 32:
                updateReconnect();
                mancalaEngine.UpdateEngine();
                break;
            case 24:
                if (frames > 60) {
                    // The lost-connection text shows for 60 frames before the match is left and
                    // the profile opens.
                    leaveMatch();
                    setGamestate(25);
                }
                break;
            case 39:
                // An ad has closed: the game goes on where it was.
                setGamestate(previous_state);
                break;
            case 6:
            case 10:
            case 13:
            case 16:
            case 18:
            case 35:
                if (gamestate == 6 && Constants.isReconnting && !Constants.isWaitingForOpp && !MancalaEngine.processingGame) {
                    // The connection dropped while stones moved: now that they have settled, it is tried again.
                    setGamestate(32);
                    break;
                }
                // The two sides agree on the turn again: each sends its sync message once; when
                // both are through, MultiplayerHandler shows the turn banner (11) and play goes on.
                if (sendSyncMsg) {
                    sendSyncMsg = false;
                    user_Sync_msg_send = true;
                    MultiplayerHandler.getInstance().sendSyncMessage();
                    // The other side's message arrived first, so this send completes the pair and
                    // the banner starts here.
                    if (user_Sync_msg_receive) {
                        setGamestate(11);
                    }
                }
                updateEngine();
                break;
            case 31:
            case 33:
            case 37:
                // Under the waiting text, the reconnect screen and popups, the engine keeps
                // running without the sync step or the computer's gate.
                mancalaEngine.UpdateEngine();
                break;
            default:
                break;
        }
    }

    /**
     * Runs the engine. The computer is asked for a move in play only: it waits while the turn
     * banner (11) tells of the move before, and is not asked once the match is over (13), when
     * the turn clock also stands still.
     */
    private void updateEngine() {
        if (gamestate == 13) {
            // Setting both times to now on every result frame keeps the elapsed turn time at zero.
            mancalaEngine.setMoveStartTime(System.currentTimeMillis());
            mancalaEngine.setCurrentTime(System.currentTimeMillis());
        }
        // The engine is skipped only in the banner or result state, with no move animating,
        // against the computer. For example, in state 11 with processingGame false and player2
        // "computer", the computer waits for the banner to end; with processingGame true, the
        // stones still finish.
        if ((gamestate != 11 && gamestate != 13) || MancalaEngine.processingGame || !"computer".equals(MancalaEngine.player2)) {
            mancalaEngine.UpdateEngine();
        }
    }

    @Override
    public void pointerPressed(int x, int y) {
        switch (gamestate) {
            case 2:
                mainMenu.pointerPressed(x, y);
                ProfileDeleteButton.getInstance().pointerPressed(x, y);
                break;
            case 4:
                modeSelect.pointerPressed(x, y);
                break;
            case 8:
                nextBack.pointerPressed(x, y);
                break;
            case 15:
                levelSelect.pointerPressed(x, y);
                break;
            case 25:
                // While the coins popup shows, it alone gets the touch, so the profile underneath
                // cannot be used.
                if (Constants.non_enough_coin_popup) {
                    popup.pointerPressed(x, y);
                } else {
                    profileMenu.pointerPressed(x, y);
                }
                break;
            case 40:
                howtoplay.pointerPressed(x, y);
                break;
            case 42:
                shopContainer.pointerPressed(x, y);
                break;
            case 43:
                boardSelectionContainer.pointerPressed(x, y);
                break;
            case 44:
                dailyReward.pointerPressed(x, y);
                break;
            case 13:
                if (Constants.non_enough_coin_popup) {
                    popup.pointerPressed(x, y);
                    break;
                }
                // All three result screens get the touch; only the visible one has controls to
                // hit, and they all report through resultEvent.
                congratsContainer.pointerPressed(x, y);
                winCongratContainer.pointerPressed(x, y);
                lostCongratContainer.pointerPressed(x, y);
                break;
            case 37:
                popup.pointerPressed(x, y);
                break;
            case 41:
                ingame.pointerPressed(x, y);
                break;
            case 6:
            case 16:
            case 18:
                pause.pointerPressed(x, y);
                // In play and the lessons, both the pause button and the board see each press.
                mancalaEngine.pointerPressed(x, y);
                break;
            default:
                break;
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        switch (gamestate) {
            case 2:
                mainMenu.pointerReleased(x, y);
                ProfileDeleteButton.getInstance().pointerReleased(x, y);
                break;
            case 4:
                modeSelect.pointerRelesed(x, y);
                break;
            case 8:
                nextBack.pointerReleased(x, y);
                break;
            case 15:
                levelSelect.pointerReleased(x, y);
                break;
            case 25:
                if (Constants.non_enough_coin_popup) {
                    popup.pointerReleased(x, y);
                    break;
                }
                // ProfileMenu raises the coins flag on this release, and the canvas then fills the
                // popup's text as id 5 so that OK returns to the profile.
                profileMenu.pointerReleased(x, y);
                if (Constants.non_enough_coin_popup) {
                    showNotEnoughCoins(5, "Online play");
                }
                break;
            case 40:
                howtoplay.pointerReleased(x, y);
                break;
            case 42:
                shopContainer.pointerReleased(x, y);
                break;
            case 43:
                boardSelectionContainer.pointerReleased(x, y);
                break;
            case 44:
                dailyReward.pointerReleased(x, y);
                break;
            case 13:
                if (Constants.non_enough_coin_popup) {
                    popup.pointerReleased(x, y);
                    break;
                }
                congratsContainer.pointerReleased(x, y);
                winCongratContainer.pointerReleased(x, y);
                lostCongratContainer.pointerReleased(x, y);
                break;
            case 37:
                popup.pointerReleased(x, y);
                break;
            case 41:
                ingame.pointerReleased(x, y);
                break;
            case 6:
            case 16:
            case 18:
                pause.pointerReleased(x, y);
                // If the release just opened the pause menu, the board must not also take it as a
                // move.
                if (gamestate != 41) {
                    mancalaEngine.pointerReleased(x, y);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        switch (gamestate) {
            case 4:
                modeSelect.pointerDragged(x, y);
                break;
            case 25:
                profileMenu.pointerDragged(x, y);
                break;
            case 6:
            case 16:
            case 18:
                mancalaEngine.pointerDagged(x, y);
                break;
            default:
                break;
        }
    }

    @Override
    public void showNotify() {
    }

    /** Leaving the app during a match pauses it. */
    @Override
    public void hideNotify() {
        // Only an offline match pauses; online, the opponent's side goes on regardless.
        if (gamestate == 6 && !Constants.IS_PLAYIN_ONLINE) {
            setGamestate(41);
        }
    }

    // ---------------------------------------------------------------- moves

    /**
     * Sends the stones of the move that the rules just played on their way: each to the place the
     * rules dropped it, by way of a point above the pit they left; a captured pit's stones to the
     * mover's store; and marks whether the turn passed.
     */
    @Override
    public void sown(int side, int pit, int[][] drops, boolean captured, int capturedRow, int capturedCol, boolean freeTurn) {
        UIMove move = MancalaEngine.uimove;
        // This is the centre x of the picked pit's column, the same for both rows. For example,
        // pit 2 at 1280x800 is 40 + 120 + 20 + 2 * 156 + 70 = 562.
        int pitX = Constants.MANCALA_OVAL_ONE_X + Constants.MANCALA_OVAL_WIDTH + Constants.MANCALA_FIRST_PADDING
                + pit * ((Constants.MANCALA_CIRCLE_RADIUS << 1) + Constants.MANCALA_PADDING_X) + Constants.MANCALA_CIRCLE_RADIUS;
        // At 800 high the middle is 400, so side 0's stones rise to y 380 and side 1's to y 420
        // before heading to their drops.
        int liftY = side == 0 ? (Constants.SCREEN_HEIGHT >> 1) - Constants.MANCALA_FIRST_PADDING
                : (Constants.SCREEN_HEIGHT >> 1) + Constants.MANCALA_FIRST_PADDING;
        // UIMove sends the stones on from the last one in StonesToMove, so that one takes the first drop.
        int last = move.StonesToMove.size() - 1;
        // The loop stops at the shorter of the stone queue and the drop list, so any extras on
        // either side are left as they are.
        for (int i = 0; i <= last && i < drops.length; i++) {
            Stone stone = (Stone) move.StonesToMove.elementAt(last - i);
            // A store drop arrives as {50, 50} or {-50, -50} and is passed on as the row and
            // column.
            stone.setNextRow(drops[i][0]);
            stone.setNextCol(drops[i][1]);
            stone.setIntermediateX(pitX);
            stone.setIntermediateY(liftY);
            stone.movingStone = true;
            stone.initPathTillIntermediate();
        }
        move.isCaptured = captured;
        if (captured) {
            // The captured pit is the one opposite the last stone: its stones fly to the mover's
            // store once the sowing is over, one by one, as UIMove takes them from CapturedVector.
            move.setCapturedRow(capturedRow);
            move.setCapturedCol(capturedCol);
            // This uses the same store markers as the drops: 50 for side 0 and -50 for side 1.
            int store = side == 0 ? 50 : -50;
            // Stones that equal this stone placed at the captured pit are the ones lying there.
            // Stones still in StonesToMove belong to this sowing and finish their own flight.
            Stone probe = new Stone(capturedRow, capturedCol, -1, -1, 0);
            for (int i = 0; i < move.StonesVector.size(); i++) {
                Stone stone = (Stone) move.StonesVector.elementAt(i);
                if (stone.equals(probe) && !move.StonesToMove.contains(stone)) {
                    stone.setNextRow(store);
                    stone.setNextCol(store);
                    // Marking the lift point as reached sends a captured stone straight along a
                    // parabola to the store.
                    stone.hasReachedIntermediate = true;
                    stone.initParabolicPath();
                    com.garlevel.util.Util.addToVector(move.CapturedVector, stone);
                }
            }
        }
        // This tells UIMove whether the turn passes once the stones land; the rule state has
        // already switched sides.
        move.playerChanged = !freeTurn;
        showTurn.freeTurn = freeTurn;
        showTurn.captured = captured;
        // For example, if side 0's last stone lands in its store, the banner names side 0 again;
        // otherwise it names side 1.
        turnShow = freeTurn ? side : 1 - side;
    }

    // ---------------------------------------------------------------- menus

    private void click() {
        // The previous sound is stopped first, so quick taps restart the click instead of
        // overlapping.
        SoundManager.getInstance().stopSound();
        SoundManager.getInstance().playSound(6);
    }

    private void mainMenuEvent(Event event) {
        // Events with id 2 come from the toggles, source 4 for sound and 5 for music. Any other
        // event navigates by its source id.
        if (event.getEventId() == 2) {
            click();
            if (event.getSource().getId() == 4) {
                SoundManager.getInstance().soundSwitchToggle();
            } else if (event.getSource().getId() == 5) {
                SoundManager.getInstance().setMusicToggle();
            }
            return;
        }
        click();
        switch (event.getSource().getId()) {
            case 1:
                // The mode select always opens on its first page from here.
                modeSelect.setState(0);
                setGamestate(4);
                break;
            case 2:
                setGamestate(40);
                break;
            case 3:
                Coins.getInstance().reset();
                setGamestate(42);
                break;
            case 6:
                resetBorad();
                setGamestate(43);
                break;
            case 7:
                // Source 7 ends the activity through rateUsAndExit.
                rateUsAndExit();
                break;
            default:
                break;
        }
    }

    /**
     * Each container numbers its toggles differently: How to play and the level menu use 5 and 6,
     * and the pause menu uses 5 for sound and 4 for music.
     */
    private void soundToggles(Event event, int soundId, int musicId) {
        click();
        if (event.getSource().getId() == soundId) {
            SoundManager.getInstance().soundSwitchToggle();
        } else if (event.getSource().getId() == musicId) {
            SoundManager.getInstance().setMusicToggle();
        }
    }

    private void howToPlayEvent(Event event) {
        if (event.getEventId() == 2) {
            soundToggles(event, 5, 6);
            return;
        }
        click();
        switch (event.getSource().getId()) {
            case 1:
                startLesson(8);
                break;
            case 2:
                startLesson(16);
                break;
            case 3:
                startLesson(18);
                break;
            case 4:
                setGamestate(2);
                break;
            default:
                break;
        }
    }

    private void levelSelectEvent(Event event) {
        if (event.getEventId() == 2) {
            soundToggles(event, 5, 6);
            return;
        }
        click();
        int id = event.getSource().getId();
        // Buttons 1 to 3 give levels 0 to 2 and set the matching search as the second player. For
        // example, button 2 gives selectmode 1 and the medium search.
        if (id >= 1 && id <= 3) {
            selectmode = id - 1;
            MancalaEngine.player[1] = id == 1 ? Low_Level_Player.getInstance()
                    : id == 2 ? Med_MinMax_Player.getInstance() : (MancalaPlayer) High_MinMax_Player.getInstance();
            startGame();
        } else if (id == 4) {
            setGamestate(4);
        }
    }

    private void inGameEvent(Event event) {
        if (event.getEventId() == 2) {
            soundToggles(event, 5, 4);
            return;
        }
        click();
        switch (event.getSource().getId()) {
            case 1:
                // Resume goes back to the state the pause menu interrupted, or to play when that
                // record is the pause menu itself.
                setGamestate(previous_state == 41 ? 6 : previous_state);
                break;
            case 2:
                // Restart replays the current Rules or Strategy lesson from its start; otherwise
                // it begins a new match.
                if (MancalaEngine.isplayingRules || MancalaEngine.isplayingSrategy) {
                    setGamestate(MancalaEngine.isplayingRules ? 16 : 18);
                    mancalaEngine.resetEngine();
                } else {
                    startGame();
                }
                break;
            case 3:
                leaveMatch();
                setGamestate(2);
                break;
            default:
                break;
        }
    }

    private void basicsEvent(Event event) {
        click();
        int page = basics.getSelectedIndex();
        if (event.getSource().getId() == 1) {
            // There are eight pages: Next on the last one, or Back on the first, leaves the lesson
            // for How to play.
            if (page + 1 < Constants.BASICSTRING.length) {
                basics.setSelectedIndex(page + 1);
            } else {
                leaveMatch();
                setGamestate(40);
            }
        } else if (event.getSource().getId() == 2) {
            if (page > 0) {
                basics.setSelectedIndex(page - 1);
            } else {
                leaveMatch();
                setGamestate(40);
            }
        }
    }

    /**
     * 1 (or its label 41, online 29) plays again, 40 goes to the main menu, 11 goes back to How to play; the won
     * screen's 28 (42) shares, 32 (43) watches a video for more chips.
     */
    private void resultEvent(Event event) {
        click();
        switch (event.getSource().getId()) {
            case 1:
            case 41:
            case 29:
                // Offline, this starts a new game; online, it asks for a rematch; while the
                // rematch button is grey, nothing happens.
                if (!Constants.IS_PLAYIN_ONLINE && !Constants.isRematch_gray) {
                    startGame();
                } else if (!Constants.isRematch_gray) {
                    askRematch();
                }
                break;
            case 11:
                leaveMatch();
                setGamestate(40);
                break;
            case 28:
            case 42:
                // Only the won screen's 28 is Share; the lost screen's is its "Better luck next time".
                if (winCongratContainer.isVisible()) {
                    shareResult();
                }
                break;
            case 32:
            case 43:
                watchVideoForChips();
                break;
            case 40:
                leaveMatch();
                setGamestate(2);
                break;
            default:
                break;
        }
    }

    /**
     * This side wants a rematch: the opponent is asked; the match starts again once both want it. It
     * takes a match's coins: without them the Not Enough Coins popup shows instead.
     */
    private void askRematch() {
        // With the default reward, fewer than 50 coins shows popup 6 over the result and sends no
        // request.
        if (Coins.getInstance().getCount() < Constants.ONLINE_REWARD_FOR_WIN >> 1) {
            showNotEnoughCoins(6, "A rematch");
            return;
        }
        // The flag records which side asked, using the host role.
        if (Constants.IS_NOT_HOST) {
            Constants.rematchAskedbyNonHost = true;
        } else {
            Constants.rematchAskedbyHost = true;
        }
        org.json.JSONObject game = mancalaEngine.getGameObject();
        try {
            // If the game object lacks either user name, the request is not sent, yet the flag
            // stays set and the UI refreshes.
            MultiplayerHandler.getInstance().SEND_UPDATE_ROOM(mancalaEngine.getRemoteUserName(), -2,
                    game.getString("user_one"), game.getString("user_two"), true);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        mancalaEngine.updateUI();
    }

    /** The coins this match paid, as the result screen shows them: the lost screen's are the winner's but for a draw. */
    private int matchChips() {
        ScrollableContainer shown = winCongratContainer.isVisible() ? winCongratContainer : lostCongratContainer;
        // The lost screen pays only for a draw: control 17 must read "Drawn". The amount then
        // comes from control 22 on the won screen or 21 on the lost one, trimmed and parsed, so "
        // 50 " gives 50 and any non-number gives 0.
        if (shown == lostCongratContainer && !"Drawn".equals(((TextControl) Util.findControl(shown, 17)).getText())) {
            return 0;
        }
        try {
            return Integer.parseInt(((TextControl) Util.findControl(shown, shown == winCongratContainer ? 22 : 21)).getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A rewarded video doubles the match's chips: they are paid once more when it has been watched. */
    private void watchVideoForChips() {
        // The amount is read when the button is pressed, before the video plays and while the
        // result screen still shows it.
        final int chips = matchChips();
        showRewardedVideo(() -> {
            Coins.getInstance().addToCount(chips);
            // Hiding tap area 32 on both screens also hides label 43 on the next paint, so the
            // reward can be claimed once per result.
            Util.findControl(winCongratContainer, 32).setVisible(false);
            Util.findControl(lostCongratContainer, 32).setVisible(false);
        });
    }

    /** Shows the rewarded video; reward runs once the player has earned it. */
    private static void showRewardedVideo(final Runnable reward) {
        // Each call replaces the listener, so only the latest reward runs; the availability
        // callback does nothing.
        com.garlevel.adssdk.videoads.RewardedVideoAd.getInstance().setListener(new com.garlevel.adssdk.videoads.RewardedVideoAdListener() {
            @Override
            public void adAvailable() {
            }

            @Override
            public void rewardCoins() {
                reward.run();
            }
        });
        com.garlevel.adssdk.videoads.RewardedVideoAd.getInstance().showRewardedAd();
    }

    /** Shares the win; after MAX_FB_SHARE_COUNT shares the button goes. */
    private void shareResult() {
        try {
            // The post is sent only after sign-in completes, and the count rises only when the
            // request returns; errors and cancelling are ignored.
            final com.garlevel.facebook.Facebook facebook = new com.garlevel.facebook.Facebook(GameActivity.getInstance().getPackageName());
            facebook.authorize(GameActivity.getInstance(), new String[] {"publish_stream"}, new com.garlevel.facebook.Facebook.DialogListener() {
                public void onComplete(android.os.Bundle values) {
                    android.os.Bundle post = new android.os.Bundle();
                    post.putString("access_token", values.getString("access_token"));
                    post.putString("message", "I won " + matchChips() + " chips in Mancala!");
                    try {
                        facebook.request("me/feed", post, "POST");
                        FB_SHARE_COUNT++;
                        Util.findControl(winCongratContainer, 28).setVisible(FB_SHARE_COUNT < MAX_FB_SHARE_COUNT);
                        GameActivity.DisplayMsg("Link Shared");
                    } catch (Exception e) {
                        GameActivity.DisplayMsg(e.getMessage());
                    }
                }

                public void onFacebookError(com.garlevel.facebook.FacebookError e) {
                }

                public void onError(com.garlevel.facebook.DialogError e) {
                }

                public void onCancel() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs right away, before any sign-in finishes, so the button is already hidden if
        // the limit was reached earlier.
        Util.findControl(winCongratContainer, 28).setVisible(FB_SHARE_COUNT < MAX_FB_SHARE_COUNT);
    }

    private void popupEvent(Event event) {
        if (event.getSource().getId() == 3 && (popupId == 5 || popupId == 6)) {
            // Not enough coins: back to the profile (5) or the result (6).
            click();
            Constants.non_enough_coin_popup = false;
            // Only the profile's popup needs the profile menu put back; the result popup just
            // closes.
            if (popupId == 5) {
                profileMenu.setState(ProfileMenu.NORMAL_MENU);
            }
        } else if (event.getSource().getId() == 3) {
            click();
            // Popups 1 and 2 tell this player of their own time out; the others, that the opponent went.
            if (popupId == 1 || popupId == 2) {
                mancalaEngine.goto_EndState();
            } else {
                mancalaEngine.onRemoteUserLeft1();
            }
        }
    }

    private void startLesson(int state) {
        // Exactly one of the three lesson flags is set, and both sides are played by touch.
        MancalaEngine.isplayingBasics = state == 8;
        MancalaEngine.isplayingRules = state == 16;
        MancalaEngine.isplayingSrategy = state == 18;
        Constants.IS_PLAYIN_ONLINE = false;
        MancalaEngine.setPlayer1("interactive");
        MancalaEngine.setPlayer2("interactive");
        mancalaEngine.setBG_IMG(BOARD_IMAGE[last_board_seledted]);
        if (state == 8) {
            // Basics only pages through texts, starting from page 0, so the engine is not reset.
            basics.setSelectedIndex(0);
            setGamestate(8);
            return;
        }
        mancalaEngine.setRuleId(0);
        mancalaEngine.setStrategyId(0);
        // The state is set before the engine is reset, with the rule and strategy ids at 0, so
        // each lesson starts from its first position.
        setGamestate(state);
        mancalaEngine.resetEngine();
    }

    /** A new offline match on the chosen board, the first player to move. */
    void startGame() {
        MancalaEngine.isplayingBasics = false;
        MancalaEngine.isplayingRules = false;
        MancalaEngine.isplayingSrategy = false;
        MancalaEngine.processingGame = false;
        MancalaEngine.gameWin = false;
        UIMove.gameEnd = false;
        // With dummymode off, the moves of this match call sown and are animated.
        KalahBoardState.dummymode = false;
        mancalaEngine.setBG_IMG(BOARD_IMAGE[last_board_seledted]);
        MancalaEngine.uimove.resetAll();
        congratsContainer.setVisible(false);
        winCongratContainer.setVisible(false);
        lostCongratContainer.setVisible(false);
        if (!Constants.IS_PLAYIN_ONLINE) {
            // Only an offline match loads the offline players' menu.
            mancalaEngine.loadOfflinePlayerMenu();
        }
        setGamestate(6);
        SoundManager.getInstance().playTitleTrack();
    }

    private void leaveMatch() {
        // Online, the client disconnects, the host role and opponent are cleared, and matchStarted
        // goes false, so isJoined turns false.
        if (Constants.IS_PLAYIN_ONLINE) {
            MultiplayerHandler.getInstance().disconnectClient(21);
            MultiplayerHandler.getInstance().setMultiplayer_mode(false);
            Constants.IS_PLAYIN_ONLINE = false;
            Constants.IS_NOT_HOST = false;
            Constants.resetOpponentDetails();
            matchStarted = false;
            unloadingameResources();
        }
        // Offline and online alike, all lesson flags and ids are cleared, and the title music
        // plays again.
        mancalaEngine.unloadOfflinePlayersMenu();
        MancalaEngine.isplayingBasics = false;
        MancalaEngine.isplayingRules = false;
        MancalaEngine.isplayingSrategy = false;
        MancalaEngine.processingGame = false;
        mancalaEngine.setRuleId(0);
        mancalaEngine.setStrategyId(0);
        UIMove.gameEnd = false;
        SoundManager.getInstance().playTitleTrack();
    }

    /**
     * Shows the result that the finished match or lesson set up: the won or lost screen as the shown
     * scores tell, which the engine puts ahead for the side that stays when the other leaves or times out.
     */
    private void prepareResult() {
        boolean lesson = MancalaEngine.isplayingRules || MancalaEngine.isplayingSrategy;
        // The guest of an online match owns side 1; everyone else owns side 0.
        int own = Constants.IS_PLAYIN_ONLINE && Constants.IS_NOT_HOST ? 1 : 0;
        // Only a strictly higher score wins, so 24 to 24 shows the lost screen, which then reads
        // "Drawn".
        boolean won = MancalaEngine.gs.getDisplayScore(own) > MancalaEngine.gs.getDisplayScore(1 - own);
        // After a trial game, the board chosen before the trial is chosen again.
        if (boardBeforeTrial > 0) {
            last_board_seledted = boardBeforeTrial;
            boardBeforeTrial = 0;
        }
        congratsContainer.setVisible(lesson);
        winCongratContainer.setVisible(!lesson && won);
        lostCongratContainer.setVisible(!lesson && !won);
        Coins.getInstance().reset();
        // After a won game, every third game, the player is asked to rate the game until they
        // rate it or say no.
        if (!lesson && com.garlevel.rateus.RateUs.isWin && !com.garlevel.rateus.RateUs.rateNever
                && com.garlevel.rateus.RateUs.GAMEPLAY_COUNT > 0 && com.garlevel.rateus.RateUs.GAMEPLAY_COUNT % 3 == 0
                && previous_state != 39) {
            // Returning to the result from an ad (39) runs this method again, and the
            // previous_state check keeps the question from coming twice. It is posted to the
            // activity's handler.
            GameActivity.getHandler().post(() -> com.garlevel.rateus.RateUs.getInsance().doYouLike());
        }
    }

    /** The Not Enough Coins popup (id 5 over the profile, 6 over the result): what costs a match's coins. */
    private void showNotEnoughCoins(int id, String what) {
        // For example, "Online play takes 50 coins." with an OK button; popupId records which
        // screen the OK returns to.
        setPopupContainerText(id, "Not Enough Coins", what + " takes " + (Constants.ONLINE_REWARD_FOR_WIN >> 1) + " coins.", "OK", null);
        Constants.non_enough_coin_popup = true;
    }

    public void setPopupContainerText(int id, String title, String message, String ok, String other) {
        // popupEvent decides what OK does from this id, so the id must be set together with the
        // text.
        popupId = id;
        ((TextControl) Util.findControl(popup, 1)).setText(title);
        ((TextControl) Util.findControl(popup, 2)).setText(message);
        ((TextControl) Util.findControl(popup, 3)).setText(ok);
        // The popup is laid out again after its texts change length.
        Util.reallignContainer(popup);
    }

    // ---------------------------------------------------------------- online

    /** Whether the server profile was still missing when the search began. */
    private boolean awaitingProfile;

    /**
     * Starts looking for an opponent, at random (state 26) or in the room the player names (state
     * 23). Without a server profile MultiplayerHandler first creates one; the search then starts again.
     */
    private void startOnlineSearch() {
        Constants.IS_PLAYIN_ONLINE = true;
        Constants.resetOpponentDetails();
        // The bot timeout counts from here, and a restarted search begins its count again.
        Constants.START_OPP_SEARCHING_TIME = System.currentTimeMillis();
        MultiplayerHandler.isPlayWithFirend = OnlineWithFriend;
        MultiplayerHandler.isAtuallyInPlayWithFriends = OnlineWithFriend;
        MultiplayerHandler.getInstance().setMultiplayer_mode(true);
        // Without a device id, the search waits: updateOnlineSearch restarts it once the id
        // appears.
        awaitingProfile = com.server.ServerConstant.USER_PROFILE.getDeviceid() == null;
        if (OnlineWithFriend) {
            MultiplayerHandler.getInstance().init(Constants.UserInputRoomName);
        } else {
            MultiplayerHandler.getInstance().init();
        }
    }

    private void updateOnlineSearch() {
        // On the first frame of the search state, a friend match without a room name asks for one;
        // otherwise the search starts. Either way, nothing else runs that frame.
        if (frames == 1) {
            if (OnlineWithFriend && Constants.UserInputRoomName == null) {
                askRoomName();
                return;
            }
            startOnlineSearch();
            return;
        }
        if (awaitingProfile && com.server.ServerConstant.USER_PROFILE.getDeviceid() != null) {
            // Once the profile exists, its device id becomes the player's name and the search
            // begins again with awaitingProfile now false.
            GameActivity.userName = com.server.ServerConstant.USER_PROFILE.getDeviceid();
            startOnlineSearch();
            return;
        }
        if (Constants.OPPONENT_JOIN && Constants.oppName != null) {
            setGamestate(27);
        } else if (!OnlineWithFriend && !awaitingProfile && !Constants.IS_BOT && !Constants.IS_BOT_JOINING
                && System.currentTimeMillis() - Constants.START_OPP_SEARCHING_TIME > Constants.MAX_OPP_SEARCHING_TIME) {
            // Nobody came in time: a bot joins, and the computer plays its side.
            MultiplayerHandler.getInstance().disconnectClient(20);
            MultiplayerHandler.getInstance().CreateBotPlayer();
            Constants.IS_NOT_HOST = false;
            MancalaEngine.setPlayer1("interactive");
            MancalaEngine.setPlayer2("computer");
            // The bot plays side 1 with the hard search for BOT_MODE 1 and the medium search
            // otherwise.
            MancalaEngine.player[1] = Constants.BOT_MODE == 1 ? High_MinMax_Player.getInstance() : Med_MinMax_Player.getInstance();
            // The bot waits a random number of frames between 0 and 80 before it moves.
            Constants.BOT_DELAY = com.garlevel.util.Util.getRandomNumber(0, 80);
            setGamestate(27);
        }
    }

    /**
     * The connection dropped mid-match (state 32): it is tried again every two seconds, and play goes
     * on once the room is joined again; after MultiplayerHandler's 30 s the match ends, lost.
     */
    private void updateReconnect() {
        MultiplayerHandler handler = MultiplayerHandler.getInstance();
        // When the reconnect flag has cleared, play resumes. When the handler no longer offers a
        // reconnect, the match ends through doNotContinuoueGame. Otherwise a connection attempt
        // starts on frames 1, 61, 121 and so on, unless the handler is already busy.
        if (!Constants.isReconnting) {
            setGamestate(6);
        } else if (!handler.isReconnectGame()) {
            handler.doNotContinuoueGame(true, 0);
        } else if (!MultiplayerHandler.isInsideProcess && frames % 60 == 1) {
            handler.connectReconnect();
        }
    }

    /** Playing with a friend: the room's name, which the friend types too. */
    private void askRoomName() {
        // The dialog is built on the activity's handler thread. It cannot be cancelled, so only OK
        // or Cancel closes it, and an empty name or Cancel returns to the profile.
        GameActivity.getHandler().post(() -> {
            final android.widget.EditText name = new android.widget.EditText(GameActivity.getInstance());
            name.setSingleLine();
            new android.app.AlertDialog.Builder(GameActivity.getInstance())
                    .setTitle("Room name")
                    .setView(name)
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialog, which) -> {
                        String room = name.getText().toString().trim();
                        if (room.length() > 0) {
                            Constants.UserInputRoomName = room;
                            startOnlineSearch();
                        } else {
                            setGamestate(25);
                        }
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> setGamestate(25))
                    .show();
        });
    }

    /** Both players are known: the entry fee is paid, the match counts as played and begins, the host to move. */
    private void startOnlineMatch() {
        // With the default reward, 50 coins are taken, and the played count is saved with the
        // profile before the board loads.
        Coins.getInstance().subFormCount(Constants.ONLINE_REWARD_FOR_WIN >> 1);
        ProfileMenu.setNumberOfMatchesPlayed(ProfileMenu.getNumberOfMatchesPlayed() + 1);
        profileMenu.saveProfile();
        loadInGameResources();
        mancalaEngine.setMoveStartTime(System.currentTimeMillis());
        mancalaEngine.setCurrentTime(System.currentTimeMillis());
        // The flag is set before startGame, so isJoined is already true when play begins.
        matchStarted = true;
        startGame();
    }

    /** An online match is under way: its entry fee was paid. */
    private boolean matchStarted;

    // ---------------------------------------------------------------- daily reward

    /** The day's card of the six (day 7 starts them again) glows; its chips are collected with 1. */
    private void showDailyReward() {
        // The cards repeat every six days: day 1 gives card 0, day 6 card 5, day 7 card 0 again,
        // and day 8 card 1.
        int card = (rewardDay - 1) % 6;
        for (int i = 0; i < 6; i++) {
            ((com.garlevel.rewards.Rewards) Util.findControl(dailyReward, 23 + i)).setShowEffect(i == card);
        }
        ((TextControl) Util.findControl(dailyReward, 2)).setText("Day " + rewardDay + ": "
                + com.garlevel.adssdk.AdsConstants.DAILY_XP_REWARDS[card]);
        Util.reallignContainer(dailyReward);
        setGamestate(44);
    }

    private void collectDailyReward() {
        click();
        String chips = com.garlevel.adssdk.AdsConstants.DAILY_XP_REWARDS[(rewardDay - 1) % 6];
        // Each reward text must start with a number followed by a space: a text like "100 Coins"
        // adds 100. A text without a space makes substring throw.
        Coins.getInstance().addToCount(Integer.parseInt(chips.substring(0, chips.indexOf(' '))));
        SoundManager.getInstance().playSound(7);
        // Zeroing the day keeps the main menu's update from opening the card again.
        rewardDay = 0;
        setGamestate(2);
    }

    // ---------------------------------------------------------------- shop and boards

    private void shopEvent(Event event) {
        click();
        int id = event.getSource().getId();
        // Items 1-4 are the coin packs, 5 removes the ads, 6-8 are the boards 8-10, 10 and 11 the
        // boards 11 and 12; each buys its entry of initCatalog.
        int[] catalogue = {-1, 1, 2, 3, 4, 0, 5, 6, 7, -1, 8, 9};
        // Button 9 goes back. A -1 in the table, or an id outside it, buys nothing; for example,
        // button 6 buys entry 5, board 8.
        if (id == 9) {
            setGamestate(2);
        } else if (id >= 1 && id < catalogue.length && catalogue[id] >= 0) {
            GameActivity.getInstance().doPurchase(catalogue[id]);
        }
    }

    private void boardEvent(Event event) {
        click();
        int id = event.getSource().getId();
        // Source 50 is the back button.
        if (id == 50) {
            setGamestate(2);
            return;
        }
        // The Try Now buttons are checked first, because their ids lie outside the label range
        // tested below.
        for (int board = 2; board < TRY_NOW.length; board++) {
            if (TRY_NOW[board] == id) {
                tryBoard(board);
                return;
            }
        }
        // Board labels have ids 201 to 212, for boards 1 to 12.
        int board = id - 200;
        if (board < 1 || board > 12) {
            return;
        }
        // An unlocked board is chosen and saved. A coin board the player can afford is bought and
        // chosen. A shop board opens the shop. A coin board without enough coins changes nothing
        // except the refreshed labels.
        if (isBoardUnlocked(board)) {
            last_board_seledted = board;
            GlobalStorage.getInstance().addValue("SELECTED_BOARD", board);
        } else if (BOARD_PRICE[board] > 0 && Coins.getInstance().getCount() >= BOARD_PRICE[board]) {
            Coins.getInstance().subFormCount(BOARD_PRICE[board]);
            SoundManager.getInstance().playSound(9);
            setBoard_state(board);
            last_board_seledted = board;
            GlobalStorage.getInstance().addValue("SELECTED_BOARD", board);
        } else if (BOARD_PRICE[board] < 0) {
            setGamestate(42);
            return;
        }
        resetBorad();
    }

    /** A rewarded video lets the player try a locked board for one game against the computer. */
    private void tryBoard(final int board) {
        showRewardedVideo(() -> {
            // The board chosen before the trial is kept, so prepareResult can restore it when the
            // trial game ends.
            boardBeforeTrial = last_board_seledted;
            last_board_seledted = board;
            MancalaEngine.setPlayer1("interactive");
            MancalaEngine.setPlayer2("computer");
            Constants.IS_PLAYIN_ONLINE = false;
            startGame();
        });
    }

    private boolean isBoardUnlocked(int board) {
        // Board 1 is always unlocked; the others depend on their stored key, BOARD_2 to BOARD_12.
        return board == 1 || Boolean.TRUE.equals(GlobalStorage.getInstance().getValue("BOARD_" + board));
    }

    /** Unlocks a board and keeps it unlocked. */
    public void setBoard_state(int board) {
        GlobalStorage.getInstance().addValue("BOARD_" + board, true);
    }

    /** Shows each board of the selection as chosen, unlocked, or locked with its price. */
    public void resetBorad() {
        if (boardSelectionContainer == null) {
            return;
        }
        for (int board = 1; board <= 12; board++) {
            // A board without its label in the container file is skipped.
            TextControl label = (TextControl) Util.findControl(boardSelectionContainer, 200 + board);
            if (label == null) {
                continue;
            }
            String text = "Board " + board;
            // For example, the chosen board reads "Board 1 *", a locked board 3 reads "Board 3
            // 1000", and a locked board 9 reads "Board 9 Shop".
            if (board == last_board_seledted) {
                text += " *";
            } else if (!isBoardUnlocked(board)) {
                text += BOARD_PRICE[board] > 0 ? " " + BOARD_PRICE[board] : " Shop";
            }
            label.setText(text);
            // A Try Now button shows only for a locked board and only while a rewarded video is
            // available.
            if (board < TRY_NOW.length && TRY_NOW[board] > 0) {
                Util.findControl(boardSelectionContainer, TRY_NOW[board]).setVisible(!isBoardUnlocked(board)
                        && com.garlevel.adssdk.videoads.RewardedVideoAd.getInstance().isRewardedVideoAdAvailable());
            }
        }
        Coins.getInstance().reset();
        Util.reallignContainer(boardSelectionContainer);
    }

    public void resetShopContainer() {
        if (shopContainer != null) {
            TextControl removeAds = (TextControl) Util.findControl(shopContainer, 5);
            if (removeAds != null) {
                // The remove-ads item is hidden in the premium version.
                removeAds.setVisible(!GameActivity.premiumVesion);
            }
            Coins.getInstance().reset();
        }
    }

    // ---------------------------------------------------------------- online and other calls

    /** Whether this device is in an online match whose entry fee it paid. */
    public boolean isJoined() {
        // This is false on the result screen, even though the online match is not yet left.
        return Constants.IS_PLAYIN_ONLINE && matchStarted && gamestate != 13;
    }

    /** Looks for an opponent again, as at the start of a random search. */
    public void start() {
        matchStarted = false;
        // The new state restarts the frame count, so the next update starts the search as on frame
        // 1.
        setGamestate(OnlineWithFriend ? 23 : 26);
    }

    public void loadInGameResources() {
        mancalaEngine.setBG_IMG(BOARD_IMAGE[last_board_seledted]);
        mancalaEngine.loadChatMenu();
    }

    public void unloadingameResources() {
        mancalaEngine.unloadChatMenu();
    }

    public void unloadBetContainer() {
        if (betContainer != null) {
            betContainer.cleanup();
            betContainer = null;
        }
    }

    public void resetWinEffect() {
        if (winEffect != null) {
            winEffect.reset();
        }
    }

    /** There is no leaderboard service here: the request waits for a sign-in that serves it. */
    public void showLeaderBoard() {
        showLeaderBoard = false;
    }

    public void rateUsAndExit() {
        // This ends the activity.
        GameActivity.getInstance().notifyDestroyed();
    }

    /** A random id of ten upper-case letters and digits. */
    public String givenUsingPlainJava_whenGeneratingRandomStringBounded_thenCorrect() {
        // There are 36 possible characters, each of the ten drawn on its own with
        // java.util.Random, so there are 36^10 possible ids.
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            id.append(letters.charAt(random.nextInt(letters.length())));
        }
        return id.toString();
    }
}

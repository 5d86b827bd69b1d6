/*
 * Gathers the game's shared state in public static fields that the canvas, the engine and the
 * online handler read and write directly. It holds the screen size and the board geometry that
 * initLayout derives from it, the image descriptors, the lesson and menu texts, and the flags of
 * an online match. initLayout must run once the screen size is known and before anything is drawn,
 * because until then most layout fields are still 0. Two static blocks fill the bot pictures and
 * the Strategy texts when the class loads. resetOpponentDetails clears the opponent's fields
 * between online matches.
 */
package com.garlevel.mancala;

import com.garlevel.multiplyer.BotPlayer;
import com.garlevel.util.ImageLoadInfo;

/**
 * The game's shared settings and state: the screen and the board's layout (computed from the screen
 * for the 1280x800 design), the images, the tutorial and menu texts, and the flags of a match.
 */
public class Constants {

    public static boolean DEBUG = false;
    public static boolean DEBUG_RESTORE_INAPP = false;

    // ---- screen (set by Resources.init) and the design's scale ----
    public static int SCREEN_WIDTH = 1280;
    public static int SCREEN_HEIGHT = 800;
    /**
     * These are the screen-to-design ratios, and they stay at 1 until initLayout divides the
     * screen by 1280 and 800; a 1920x1200 screen gives 1.5 for both.
     */
    public static float X_SCALE = 1f;
    public static float Y_SCALE = 1f;

    // ---- board layout, in screen pixels (see initLayout) ----
    public static int MANCALA_CIRCLE_RADIUS = 70;
    /**
     * This is the horizontal gap between neighbouring pits, 16 design pixels scaled by the width,
     * and the count plates reuse it as their gap.
     */
    public static int MANCALA_PADDING_X;
    /**
     * This is the gap between a store and its nearest pit and part of a store's height: 20 design
     * pixels, scaled by the height.
     */
    public static int MANCALA_FIRST_PADDING;
    /**
     * The store width scales with the height, like the pit radius, so stores keep their
     * proportions next to the round pits.
     */
    public static int MANCALA_OVAL_WIDTH;
    /**
     * One store spans both rows: two pit diameters plus twice the padding.
     */
    public static int MANCALA_OVAL_HEIGHT;
    /**
     * This is the left edge of the left store, the opponent's, from which the whole board is
     * centred.
     */
    public static int MANCALA_OVAL_ONE_X;
    /**
     * This is the left edge of the right store, the player's: the board's right end minus one
     * store width.
     */
    public static int MANCALA_OVAL_TWO_X;
    /**
     * This is the top of both stores, which also sets where the rows of pits sit.
     */
    public static int MANCALA_OVAL_Y;
    /**
     * A count plate is one pit diameter wide, so each plate lines up over a pit column.
     */
    public static int MANCALA_NUMBER_RECT_WIDTH;
    public static int MANCALA_NUMBER_PADDING;
    /**
     * These are the start points of the two rows of count plates, the top row above the stores and
     * the bottom row below them.
     */
    public static int MANCALA_COMP_NUMBER_X;
    public static int MANCALA_COMP_NUMBER_Y;
    public static int MANCALA_PLAYER_NUMBER_X;
    public static int MANCALA_PLAYER_NUMBER_Y;
    /**
     * This is the size of the outline the Basics lesson draws round one row of pits; both rows use
     * the same size.
     */
    public static int MY_SIDE_WIDTH;
    public static int MY_SIDE_HEIGHT;
    public static int OPP_SIDE_WIDTH;
    public static int OPP_SIDE_HEIGHT;
    /**
     * The player's store is the right one, as the Basics text says; the opponent's is the left.
     */
    public static int MY_MANCALA_X;
    public static int MY_MANCALA_Y;
    public static int MY_MANCALA_WIDTH;
    public static int MY_MANCALA_HEIGHT;
    public static int OPP_MANCALA_X;
    public static int OPP_MANCALA_Y;
    public static int OPP_MANCALA_WIDTH;
    public static int OPP_MANCALA_HEIGHT;
    /**
     * The Basics lesson's text box height is 150 design pixels, scaled by the height.
     */
    public static int BASIC_SCROLABLEBOX_HEIGHT;
    public static int MENU_PADDING;
    /** Steps of a stone's flight per frame. */
    public static int UPDATE_STONE = 1;

    /**
     * Lays the board out for the screen: six pits a side between two stores, centred, from the
     * design's sizes (pit 140, store 120 x 320, plates 90 x 50).
     */
    public static void initLayout() {
        // For example, a 1920-wide screen gives 1920 / 1280 = 1.5; the float literals keep the
        // division from truncating to an integer.
        X_SCALE = SCREEN_WIDTH / 1280f;
        Y_SCALE = SCREEN_HEIGHT / 800f;
        // The radius scales with the height only, so pits stay round whatever the aspect ratio: 70
        // at 800 high, 105 at 1200.
        MANCALA_CIRCLE_RADIUS = Math.round(70 * Y_SCALE);
        MANCALA_PADDING_X = Math.round(16 * X_SCALE);
        MANCALA_FIRST_PADDING = Math.round(20 * Y_SCALE);
        MANCALA_OVAL_WIDTH = Math.round(120 * Y_SCALE);
        // At the design size this is 2 * (140 + 20) = 320, two pit rows plus padding, matching the
        // 120 x 320 store.
        MANCALA_OVAL_HEIGHT = 2 * ((MANCALA_CIRCLE_RADIUS << 1) + MANCALA_FIRST_PADDING);
        // This is the distance from one pit's left edge to the next: 140 + 16 = 156 at the design
        // size.
        int pitStep = (MANCALA_CIRCLE_RADIUS << 1) + MANCALA_PADDING_X;
        // The total width is two stores, two store gaps and six pit steps, less the one trailing
        // gap: 240 + 40 + 936 - 16 = 1200 at 1280x800.
        int boardWidth = 2 * MANCALA_OVAL_WIDTH + 2 * MANCALA_FIRST_PADDING + 6 * pitStep - MANCALA_PADDING_X;
        // Shifting right by one halves the leftover width, centring the board: (1280 - 1200) / 2 =
        // 40. A screen narrower than the scaled board gives a negative x.
        MANCALA_OVAL_ONE_X = (SCREEN_WIDTH - boardWidth) >> 1;
        // At the design size this is 40 + 1200 - 120 = 1120.
        MANCALA_OVAL_TWO_X = MANCALA_OVAL_ONE_X + boardWidth - MANCALA_OVAL_WIDTH;
        // At the design size this is (800 - 320) / 2 = 240.
        MANCALA_OVAL_Y = (SCREEN_HEIGHT - MANCALA_OVAL_HEIGHT) >> 1;
        // Seven count plates a row, one pit step apart: the top row starts one step left of the
        // first pit (its store's count), the bottom row at the first pit and ends on its store.
        MANCALA_NUMBER_PADDING = MANCALA_PADDING_X;
        MANCALA_NUMBER_RECT_WIDTH = MANCALA_CIRCLE_RADIUS << 1;
        // This is the centre x of pit column 0: 40 + 120 + 20 + 70 = 250 at the design size; the
        // canvas's sowing animation uses the same sum plus pit steps.
        int firstPitCentre = MANCALA_OVAL_ONE_X + MANCALA_OVAL_WIDTH + MANCALA_FIRST_PADDING + MANCALA_CIRCLE_RADIUS;
        // At the design size this is 250 - 156 = 94, so the top row's first plate sits over the
        // left store.
        MANCALA_COMP_NUMBER_X = firstPitCentre - pitStep;
        MANCALA_PLAYER_NUMBER_X = firstPitCentre;
        // The plates sit 35 design pixels outside the stores: 240 - 35 = 205 above, and 240 + 320
        // + 35 = 595 below.
        MANCALA_COMP_NUMBER_Y = MANCALA_OVAL_Y - Math.round(35 * Y_SCALE);
        MANCALA_PLAYER_NUMBER_Y = MANCALA_OVAL_Y + MANCALA_OVAL_HEIGHT + Math.round(35 * Y_SCALE);
        // The two sides and stores that the Basics lesson outlines.
        MY_SIDE_WIDTH = 6 * pitStep - MANCALA_PADDING_X;
        MY_SIDE_HEIGHT = MANCALA_CIRCLE_RADIUS << 1;
        OPP_SIDE_WIDTH = MY_SIDE_WIDTH;
        OPP_SIDE_HEIGHT = MY_SIDE_HEIGHT;
        MY_MANCALA_X = MANCALA_OVAL_TWO_X;
        MY_MANCALA_Y = MANCALA_OVAL_Y;
        MY_MANCALA_WIDTH = MANCALA_OVAL_WIDTH;
        MY_MANCALA_HEIGHT = MANCALA_OVAL_HEIGHT;
        OPP_MANCALA_X = MANCALA_OVAL_ONE_X;
        OPP_MANCALA_Y = MANCALA_OVAL_Y;
        OPP_MANCALA_WIDTH = MANCALA_OVAL_WIDTH;
        OPP_MANCALA_HEIGHT = MANCALA_OVAL_HEIGHT;
        // Like the radius, these two scale with the height, so they keep their share of the
        // screen's height.
        BASIC_SCROLABLEBOX_HEIGHT = Math.round(150 * Y_SCALE);
        MENU_PADDING = Math.round(20 * Y_SCALE);
        // The result is 4 at 1280 wide. On a screen under 160 wide the rounding gives 0, and the
        // floor of 1 keeps stones moving instead of freezing.
        UPDATE_STONE = Math.max(1, Math.round(4 * X_SCALE));
    }

    // ---- images (assets/all, scaled to the screen by Resources) ----
    public static ImageLoadInfo MENU_BG_IMAGE = new ImageLoadInfo("menu_bg_image.png");
    /**
     * Each descriptor only names a PNG; the canvas takes the bitmap through getImage() when it
     * fills the menu slots and draws.
     */
    public static ImageLoadInfo MANCALA_BIG = new ImageLoadInfo("mancala_big.png");
    public static ImageLoadInfo MANCALA_DISH = new ImageLoadInfo("mancala_dish.png");
    public static ImageLoadInfo MANCALA_NO_DISH = new ImageLoadInfo("mancala_no_dish.png");
    public static ImageLoadInfo BACK_IMAGE = new ImageLoadInfo("back_image.png");
    public static ImageLoadInfo BEANS_MOVE_IMAGE = new ImageLoadInfo("beans_move_image.png");
    public static ImageLoadInfo BIG_BUTTON_IMAGE = new ImageLoadInfo("big_button_image.png");
    public static ImageLoadInfo BIG_BUTTON_PRESS_IMAGE = new ImageLoadInfo("big_button_press_image.png");
    public static ImageLoadInfo BOARDSHOP_ICON1_IMAGE = new ImageLoadInfo("boardshop_icon1_image.png");
    public static ImageLoadInfo BOX0_IMAGE = new ImageLoadInfo("box0_image.png");
    public static ImageLoadInfo BOX0_SEL_IMAGE = new ImageLoadInfo("box0_sel_image.png");
    public static ImageLoadInfo BOX1_IMAGE = new ImageLoadInfo("box1_image.png");
    public static ImageLoadInfo BOX1_SEL_IMAGE = new ImageLoadInfo("box1_sel_image.png");
    public static ImageLoadInfo BOX1_GRAY_IMAGE = new ImageLoadInfo("box1_gray_image.png");
    public static ImageLoadInfo BOX3_IMAGE = new ImageLoadInfo("box3_image.png");
    public static ImageLoadInfo BOX3_SEL_IMAGE = new ImageLoadInfo("box3_sel_image.png");
    public static ImageLoadInfo BOX3_IMAGE_GREEN = new ImageLoadInfo("box3_image_green.png");
    public static ImageLoadInfo BOX3_SEL_IMAGE_GREEN = new ImageLoadInfo("box3_sel_image_green.png");
    public static ImageLoadInfo CHAT_ICON = new ImageLoadInfo("chat_icon.png");
    public static ImageLoadInfo CHAT_TRRIANGLE = new ImageLoadInfo("chat_trriangle.png");
    public static ImageLoadInfo CHAT_TRRIANGLE1 = new ImageLoadInfo("chat_trriangle1.png");
    public static ImageLoadInfo CHIP_COIN = new ImageLoadInfo("chip_coin.png");
    public static ImageLoadInfo COIN_ICON = new ImageLoadInfo("coin_icon.png");
    public static ImageLoadInfo CLOSE_BTN = new ImageLoadInfo("close_btn.png");
    public static ImageLoadInfo CLOSE_BTN_SEL = new ImageLoadInfo("close_btn_sel.png");
    public static ImageLoadInfo COMP_TURN_IMAGE = new ImageLoadInfo("comp_turn_image.png");
    public static ImageLoadInfo YOUR_TURN_IMAGE = new ImageLoadInfo("your_turn_image.png");
    public static ImageLoadInfo CORNER_1 = new ImageLoadInfo("corner_1.png");
    public static ImageLoadInfo CORNER_2 = new ImageLoadInfo("corner_2.png");
    public static ImageLoadInfo CORNER_3 = new ImageLoadInfo("corner_3.png");
    public static ImageLoadInfo CORNER_4 = new ImageLoadInfo("corner_4.png");
    public static ImageLoadInfo DAILY_CARD = new ImageLoadInfo("daily_card.png");
    public static ImageLoadInfo DELETE_PROFILE_IMAGE = new ImageLoadInfo("delete_profile_image.png");
    public static ImageLoadInfo DOWN_ARRO_IMG = new ImageLoadInfo("down_arro_img.png");
    public static ImageLoadInfo EDIT_IMAGE = new ImageLoadInfo("edit_image.png");
    public static ImageLoadInfo FACEBOOK_ICON = new ImageLoadInfo("facebook_icon.png");
    public static ImageLoadInfo FB_LOGIN = new ImageLoadInfo("fb_login.png");
    public static ImageLoadInfo F_COUNTRY = new ImageLoadInfo("f_country.png");
    public static ImageLoadInfo INFO_IMAGE = new ImageLoadInfo("info_image.png");
    public static ImageLoadInfo MUSIC_ON_IMAGE = new ImageLoadInfo("music_on_image.png");
    public static ImageLoadInfo MUSIC_OFF_IMAGE = new ImageLoadInfo("music_off_image.png");
    public static ImageLoadInfo SOUND_ON_IMAGE = new ImageLoadInfo("sound_on_image.png");
    public static ImageLoadInfo SOUND_OFF_IMAGE = new ImageLoadInfo("sound_off_image.png");
    public static ImageLoadInfo PACK_1_IMAGE = new ImageLoadInfo("pack_1_image.png");
    public static ImageLoadInfo PACK_2_IMAGE = new ImageLoadInfo("pack_2_image.png");
    public static ImageLoadInfo PACK_3_IMAGE = new ImageLoadInfo("pack_3_image.png");
    public static ImageLoadInfo PACK_4_IMAGE = new ImageLoadInfo("pack_4_image.png");
    public static ImageLoadInfo PROFILE_BG = new ImageLoadInfo("profile_bg.png");
    public static ImageLoadInfo PROFILE_DEFAILT = new ImageLoadInfo("profile_defailt.png");
    public static ImageLoadInfo PROFILE_PLAYER_2 = new ImageLoadInfo("profile_player_2.png");
    public static ImageLoadInfo PROFILE_PLAYER_CPU = new ImageLoadInfo("profile_player_cpu.png");
    public static ImageLoadInfo PROFILE_PLUS = new ImageLoadInfo("profile_plus.png");
    public static ImageLoadInfo SNOWQ_1 = new ImageLoadInfo("snowq_1.png");
    public static ImageLoadInfo SNOWQ_2 = new ImageLoadInfo("snowq_2.png");
    public static ImageLoadInfo SNOWQ_3 = new ImageLoadInfo("snowq_3.png");
    public static ImageLoadInfo STAR_1 = new ImageLoadInfo("star_1.png");
    public static ImageLoadInfo STAR_2 = new ImageLoadInfo("star_2.png");
    public static ImageLoadInfo STAR_3 = new ImageLoadInfo("star_3.png");
    public static ImageLoadInfo STONE_BLUE_IMAGE = new ImageLoadInfo("stone_blue_image.png");
    public static ImageLoadInfo STONE_BLUE_IMAGE_WITH_SHADOW = new ImageLoadInfo("stone_blue_image_with_shadow.png");
    public static ImageLoadInfo STONE_BLUE_DARK_IMAGE = new ImageLoadInfo("stone_blue_dark_image.png");
    public static ImageLoadInfo STONE_BLUE_DARK_IMAGE_WITH_SHADOW = new ImageLoadInfo("stone_blue_dark_image_with_shadow.png");
    public static ImageLoadInfo STONE_RED_IMAGE = new ImageLoadInfo("stone_red_image.png");
    public static ImageLoadInfo STONE_RED_IMAGE_WITH_SHADOW = new ImageLoadInfo("stone_red_image_with_shadow.png");
    public static ImageLoadInfo STONE_WHITE_IMAGE = new ImageLoadInfo("stone_white_image.png");
    public static ImageLoadInfo STONE_WHITE_IMAGE_WITH_SHADOW = new ImageLoadInfo("stone_white_image_with_shadow.png");
    public static ImageLoadInfo STONE_SHADDOW_IMAGE = new ImageLoadInfo("stone_shaddow_image.png");
    public static ImageLoadInfo TRIANGLE_ARROW = new ImageLoadInfo("triangle_arrow.png");
    public static ImageLoadInfo WINNER = new ImageLoadInfo("winner.png");
    public static ImageLoadInfo WIN_FLOW_EFFECT = new ImageLoadInfo("win_flow_effect.png");
    public static ImageLoadInfo lEFT_TOP_IMG = new ImageLoadInfo("left_top_img.png");
    public static ImageLoadInfo watch_video_img_btn = new ImageLoadInfo("watch_video_img_btn.png");
    public static ImageLoadInfo ARROW_FOR_TURN_SHOW = new ImageLoadInfo("arrow_for_turn_show.png");
    public static ImageLoadInfo TIMER_IMAGE = new ImageLoadInfo("timer_image.png");
    public static ImageLoadInfo SELECTED_RING_IMAGE = new ImageLoadInfo("selected_ring_image.png");
    public static ImageLoadInfo TICK_RIGHT_IMAGE = new ImageLoadInfo("tick_right_image.png");
    public static ImageLoadInfo TICK_WRONG_IMAGE = new ImageLoadInfo("tick_wrong_image.png");
    public static ImageLoadInfo opponent_turn_touch = new ImageLoadInfo("opponent_turn_touch.png");
    public static ImageLoadInfo FLAG_USA = new ImageLoadInfo("flag_usa.png");
    public static ImageLoadInfo FLAG_UK = new ImageLoadInfo("flag_uk.png");
    public static ImageLoadInfo FLAG_RUS = new ImageLoadInfo("flag_rus.png");
    public static ImageLoadInfo FLAG_GER = new ImageLoadInfo("flag_ger.png");
    public static ImageLoadInfo FLAG_FRA = new ImageLoadInfo("flag_fra.png");
    public static ImageLoadInfo FLAG_SPA = new ImageLoadInfo("flag_spa.png");
    public static ImageLoadInfo FLAG_BRA = new ImageLoadInfo("flag_bra.png");
    public static ImageLoadInfo FLAG_COL = new ImageLoadInfo("flag_col.png");
    public static ImageLoadInfo FLAG_CHI = new ImageLoadInfo("flag_chi.png");
    public static ImageLoadInfo FLAG_COS = new ImageLoadInfo("flag_cos.png");
    public static ImageLoadInfo FLAG_IND = new ImageLoadInfo("flag_ind.png");
    public static ImageLoadInfo FLAG_INDO = new ImageLoadInfo("flag_indo.png");
    public static ImageLoadInfo FLAG_JAP = new ImageLoadInfo("flag_jap.png");
    public static ImageLoadInfo FLAG_MAL = new ImageLoadInfo("flag_mal.png");
    public static ImageLoadInfo FLAG_MAX = new ImageLoadInfo("flag_max.png");
    public static ImageLoadInfo FLAG_TUR = new ImageLoadInfo("flag_tur.png");
    public static ImageLoadInfo FLAG_PER = new ImageLoadInfo("flag_per.png");
    public static ImageLoadInfo FLAG_SKOR = new ImageLoadInfo("flag_skor.png");
    public static ImageLoadInfo FLAG_ECU = new ImageLoadInfo("flag_ecu.png");
    public static ImageLoadInfo FLAG_OTHER = new ImageLoadInfo("flag_other.png");
    /** The bots' pictures, one for each of the bot players that an online match may bring. */
    public static ImageLoadInfo[] BOT_PLAYER_IMG = new ImageLoadInfo[29];

    static {
        // This names bot_player_0.png to bot_player_28.png, one per slot of the 29-long array. The
        // array field is declared above this block, so it already exists when the loop runs.
        for (int i = 0; i < BOT_PLAYER_IMG.length; i++) {
            BOT_PLAYER_IMG[i] = new ImageLoadInfo("bot_player_" + i + ".png");
        }
    }

    // ---- texts ----
    /** The legacy main menu: a row of one label navigates, a row of two labels toggles between them. */
    public static String[][] MENU_STR = {
            {"Play"}, {"How to Play"}, {"Sound On", "Sound Off"}, {"Music On", "Music Off"}, {"More Games"}};

    /**
     * The pages of the Basics lesson, each for what Basics shows on it: 0 the board, 1 the stones, 2 the
     * player's row, 3 the opponent's row, 4 the player's store, 5 the opponent's store, 6 a move, 7 the end.
     */
    public static String[] BASICSTRING = {
            "Mancala is played on a board of two rows of six pits, with a store at each end.",
            "Each pit starts with four stones. The player with the most stones in their store at the end wins.",
            "Your pits are the bottom row. On your turn, tap one of your pits that has stones: all its stones are picked up.",
            "Your opponent's pits are the top row. They pick up and sow their stones the same way.",
            "Your store is the big one on your right. If your last stone lands in it, you take another turn.",
            "Your opponent's store is the big one on your left. You skip it when you sow; what is in it is theirs.",
            "The stones are sown one by one into the next pits, counter-clockwise. If your last stone lands in an empty pit on your side, you capture it together with all the stones in the pit opposite.",
            "The game ends when one side has no stones left. The other player puts their remaining stones in their store. The most stones wins."};

    /** The four Rules lessons, by rule id. */
    public static String[] RULES = {
            "Sowing: tap a pit on your side. Its stones are dropped one by one into the following pits, counter-clockwise.",
            "Free turn: when your last stone lands in your own store, you play again. Find the move that ends in your store.",
            "Capture: when your last stone lands in an empty pit on your side, you take it and every stone in the pit opposite.",
            "End of the game: when one side is empty, the stones left on the other side go to that side's store. The fuller store wins."};

    /** The Strategy lessons, by strategy id: capture at least STONESTOCAPTURE[id] stones before your turn ends. */
    public static String[] STRATEGY = new String[14];

    /** The most stones that the best play can bring to your store in each Strategy lesson's position. */
    public static int[] STONESTOCAPTURE = {3, 4, 6, 5, 7, 5, 6, 12, 10, 8, 13, 13, 13, 12};

    static {
        // Static initialisers run in source order, so this block must stay below STONESTOCAPTURE.
        // If it moved above, the array would still be null here. The two arrays must also have the
        // same length, 14, or the class fails to load.
        for (int i = 0; i < STRATEGY.length; i++) {
            // For example, id 0 reads "Strategy 1: ... at least 3 stones to your store in this
            // turn."
            STRATEGY[i] = "Strategy " + (i + 1) + ": plan your free turns and captures to bring at least "
                    + STONESTOCAPTURE[i] + " stones to your store in this turn.";
        }
    }

    // ---- a match ----
    public static boolean IS_PLAYIN_ONLINE;
    /**
     * This is set on the side that did not host. The canvas then treats side 1 as its own, both
     * when it picks the won or lost screen and when it marks who asked for a rematch.
     */
    public static boolean IS_NOT_HOST;
    /**
     * The canvas starts a bot only while both bot flags are clear, and resetOpponentDetails clears
     * them for the next search.
     */
    public static boolean IS_BOT;
    public static boolean IS_BOT_JOINING;
    public static boolean BOT_SET;
    /**
     * When a bot joins, the canvas gives it the hard search for mode 1 and the medium one for any
     * other value.
     */
    public static int BOT_MODE;
    /** Frames a bot waits before it moves, and the frames counted so far. */
    public static int BOT_DELAY;
    public static int BOT_TIME;
    public static String BOT_MSG;
    /**
     * This single bot player is created when the class loads and is kept for every match.
     */
    public static BotPlayer botPlayer = new BotPlayer();
    /** Coins a won online match pays; half of it is the entry fee. */
    public static int ONLINE_REWARD_FOR_WIN = 100;
    /**
     * The canvas loads these from the stored keys USER_WIN_COUNT and USER_BOT_WIN_COUNT, and each
     * is 0 when nothing is stored.
     */
    public static int USER_WIN_COUNT;
    public static int USER_WIN_WITH_BOT;
    /** The JSON key of the pit picked in an online move. */
    public static String SELECTED = "selected";

    /**
     * When this flag and oppName are both set during a search, the canvas moves on to the match
     * intro.
     */
    public static boolean OPPONENT_JOIN;
    public static boolean OPPONENT_PREV_VERSION;
    public static boolean OPP_GAME_OPEN;
    public static boolean OPP_USER_LEFT_MSG;
    public static double Opp_BUIlD_VERSION;
    public static String oppName;
    public static String OppPicUrl;
    /**
     * -1 means no country is known, and resetOpponentDetails returns it to -1.
     */
    public static int oppProfileCountry = -1;
    public static int oppProfileMathes_Played;
    public static int oppProfileMathes_Won;
    public static boolean oppProfileOpen;

    /**
     * When this side asks for a rematch, the canvas sets rematchAskedbyHost or
     * rematchAskedbyNonHost depending on IS_NOT_HOST.
     */
    public static boolean ONLINE_REMATCH_TURN_CHANGE;
    public static boolean opponent_Rematch_Turn_Change;
    public static boolean rematchAskedbyHost;
    public static boolean rematchAskedbyNonHost;
    public static boolean rematchCalled;
    /**
     * While this is set, the result screen's play-again buttons do nothing.
     */
    public static boolean isRematch_gray;

    /**
     * The canvas clears this after a resync from state 35, so a lost "processing" message does not
     * block later moves.
     */
    public static boolean isOpponentProcesing;
    public static boolean isOpponentProcessingSupported;
    public static boolean supportProcessing = true;
    /**
     * While this is set in play, once the stones have settled, the canvas goes to the reconnect
     * state; when it is cleared there, play resumes.
     */
    public static boolean isReconnting;
    public static boolean isWaitingForOpp;
    public static boolean time_out_reconnecting;
    public static boolean error_in_socket;

    public static boolean PLAYER_SEND_MSG_TO_BOT;
    public static String Player_SEND_MSG_STR = "";
    public static long Player_SEND_MSG;
    public static int PLAYER_RESPONSE_MSG_SEND_TIME;
    public static boolean SEND_USER_CPATURE_MSG;

    public static String roomName;
    /**
     * This stays null until the room dialog is accepted with a non-empty trimmed name; while it is
     * null, a friend search asks for one.
     */
    public static String UserInputRoomName;
    public static long TIME_OUT_START;
    public static long ONLINE_FIND_TIME;
    /**
     * This holds the time in milliseconds when the current search began; the canvas lets a bot
     * join once MAX_OPP_SEARCHING_TIME has passed since then.
     */
    public static long START_OPP_SEARCHING_TIME;
    /** How long an online search waits for a person before a bot joins. */
    public static long MAX_OPP_SEARCHING_TIME = 20000;
    public static long serverTime;
    public static long timeOffset;

    // ---- menus and purchases ----
    public static boolean connection_popup;
    /**
     * While this is set, in the profile and result states the popup takes every press and release.
     */
    public static boolean non_enough_coin_popup;
    public static boolean IS_MENU_SCREEN_FROM_BACK;
    /**
     * The canvas loads this from the stored key EasterBoardPack, and a missing value counts as not
     * purchased.
     */
    public static boolean isEasterBoardPurchased;
    public static boolean restorPurchased;

    /** Forgets the last opponent, before the next online match. */
    public static void resetOpponentDetails() {
        // Only the opponent's and the bot's fields are cleared here. The online mode, the host
        // role and the rematch flags stay as they are, and the canvas's leaveMatch clears those
        // itself.
        oppName = null;
        OppPicUrl = null;
        oppProfileCountry = -1;
        oppProfileMathes_Played = 0;
        oppProfileMathes_Won = 0;
        oppProfileOpen = false;
        Opp_BUIlD_VERSION = 0;
        OPPONENT_JOIN = false;
        OPPONENT_PREV_VERSION = false;
        OPP_USER_LEFT_MSG = false;
        // Clearing the bot flags lets a later random search bring a bot again, since the canvas
        // checks both flags before it creates one.
        IS_BOT = false;
        IS_BOT_JOINING = false;
        BOT_SET = false;
    }
}

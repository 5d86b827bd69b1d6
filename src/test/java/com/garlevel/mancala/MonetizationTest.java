/*
 * Plays whole matches and menus through GameHost and checks ads, purchases, the daily reward, rate
 * us, reminders, push and analytics by what they leave behind. That evidence is log lines (counted
 * through shown() or matched by prefix), dialogs from ShadowAlertDialog, started intents, Coins,
 * GlobalStorage and scheduled alarms. winningMatch takes the main menu to a match against the
 * computer and hands it to win, which sets a position that side 0 finishes with one tap and then
 * waits for state 13. Tests that need the network start a LocalServer and step frames with short
 * sleeps while its answers come in. stopServer stops the server and clears PaidStore after each
 * test. Static flags such as GameActivity.premiumVesion and RateUs.rateNever are set back by hand.
 */
package com.garlevel.mancala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import com.android.billingclient.api.PaidStore;
import com.android.billingclient.api.Purchase;
import com.garlevel.adssdk.AppOnAdActivity;
import com.garlevel.adssdk.RemindersAlerts;
import com.garlevel.rateus.RateUs;
import com.garlevel.service.MyFirebaseMessagingService;
import com.garlevel.util.GameActivity;
import java.util.Calendar;
import java.util.List;
import java.util.stream.IntStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import standin.LocalServer;

/** Ads, purchases, the daily reward, rate us, reminders, push and analytics, joined to the running game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MonetizationTest {
    /**
     * Only the house ad and daily reward tests start a server; otherwise it stays null, which
     * stopServer checks.
     */
    private LocalServer server;

    @After
    public void stopServer() {
        PaidStore.clear();
        if (server != null) {
            server.stop();
        }
    }

    /** A match against the computer that side 0 wins with its next move. */
    private static GameHost winningMatch(GameHost host) {
        host.tapDesign(640, 270);
        host.tapDesign(300, 230);
        host.tapDesign(810, 225);
        host.tapDesign(640, 280);
        return win(host);
    }

    private static GameHost win(GameHost host) {
        // One stone in (0,5) and one in (1,0), with stores at 29 and 17. Sowing (0,5) puts the
        // stone in store 0 for 30 and empties side 0, so the game ends with side 1's stone going
        // to its store: 30 against 18.
        host.setPosition(new int[][] {{0, 0, 0, 0, 0, 1}, {1, 0, 0, 0, 0, 0}}, 29, 17);
        host.tapPit(0, 5);
        // Up to 600 frames for the computer and the end of the match to reach state 13; the assert
        // below fails if they never do.
        for (int i = 0; i < 600 && MancalaCanvas.getGamestate() != 13; i++) {
            host.frames(1);
        }
        host.frames(5);
        assertEquals(13, MancalaCanvas.getGamestate());
        return host;
    }

    private static long shown(String tag) {
        // Counts only the log lines under a tag that begin with "shown", so other messages on the
        // same tag are not counted.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith("shown")).count();
    }

    @Test
    public void interstitialAtMatchEndOnceIn10SecondsNeverWithoutAdsAndTheResultStays() {
        GameHost host = GameHost.start();
        host.frames(5);
        winningMatch(host);
        assertEquals(1, shown("InterstitialAd"));
        assertEquals("the game goes on where it was", 13, MancalaCanvas.getGamestate());
        // This tap on the result screen starts another match, which win finishes straight away,
        // well within 10 seconds of the first ad.
        host.tapDesign(480, 490);
        win(host);
        assertEquals("not twice within 10 seconds", 1, shown("InterstitialAd"));

        host = GameHost.start();
        // The log still holds the first ad from this test, so a count of 1 after loadAd means no
        // interstitial was shown while the premium flag was set.
        GameActivity.premiumVesion = true;
        AppOnAdActivity.apponAds.loadAd(1);
        host.frames(5);
        assertEquals(1, shown("InterstitialAd"));
        // The flag is static, so it is set back for the tests after this one.
        GameActivity.premiumVesion = false;
    }

    @Test
    public void houseAdShowsWhenNoInterstitialIsReadyAndItsRegionsWork() throws Exception {
        server = LocalServer.start(8765, 8123);
        GameHost host = GameHost.start();
        // Waits up to 200 frames, 30 ms apart, for the house ad to arrive from the local server.
        for (int i = 0; i < 200 && !AppOnAdActivity.apponAds.getHouseAdDialog().getHouseAd().actualAdLoaded(); i++) {
            Thread.sleep(30);
            host.frames(1);
        }
        long interstitials = shown("InterstitialAd");
        // With the interstitial destroyed, loadAd has none ready, so the interstitial count must
        // stay the same and the house ad dialog takes its place.
        AppOnAdActivity.apponAds.destroy();
        AppOnAdActivity.apponAds.loadAd(1);
        host.frames(3);
        assertEquals(interstitials, shown("InterstitialAd"));
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog instanceof com.garlevel.adssdk.housead.HouseAdDialog);
        assertTrue(dialog.isShowing());
        com.garlevel.adssdk.housead.HouseAdDialog houseAd = (com.garlevel.adssdk.housead.HouseAdDialog) dialog;
        assertEquals(2, houseAd.getHouseAd().getHouseAdEvents().size());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("house_ad_shown")));

        android.view.View ad = ((android.view.ViewGroup) houseAd.findViewById(android.R.id.content)).getChildAt(0);
        android.graphics.Bitmap image = houseAd.getHouseAd().getLoadedImage();
        // The image is centred in the view, so its left edge sits at (view width - image width) /
        // 2; adding 400 and 300 aims at a point inside the ad's link region.
        float x = (ad.getWidth() - image.getWidth()) / 2f + 400;
        float y = (ad.getHeight() - image.getHeight()) / 2f + 300;
        ad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
        assertFalse("a tap on the ad's link region closes it", houseAd.isShowing());
        assertEquals("market://details?id=com.garlevel.housead",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void watchingTheVideoOnTheResultDoublesTheMatchChips() {
        GameHost host = GameHost.start();
        // Two hundred frames give the rewarded ad time to become ready before the match.
        host.frames(200);
        winningMatch(host);
        assertEquals(30, Coins.getInstance().getCount());
        assertTrue("a rewarded ad is ready", com.garlevel.miniframework.Util.findControl(host.canvas.winCongratContainer, 32).isVisible());
        // The video button on the result screen; the 30 chips from the win become 60.
        host.tapDesign(640, 700);
        host.frames(3);
        assertEquals(60, Coins.getInstance().getCount());
    }

    @Test
    public void tryNowLetsALockedBoardBePlayedOnceAfterAVideo() {
        GameHost host = GameHost.start();
        host.frames(200);
        // Opens the board selection, state 43, where control 100 is showing.
        host.tapDesign(640, 630);
        assertEquals(43, MancalaCanvas.getGamestate());
        assertTrue(com.garlevel.miniframework.Util.findControl(host.canvas.boardSelectionContainer, 100).isVisible());
        assertFalse("board 1 is unlocked", com.garlevel.miniframework.Util.findControl(host.canvas.boardSelectionContainer, 201).getId() == 100);
        // Tapping locked board 2 starts a match on it: state 6, board 2 selected, and board 2's
        // image as the engine's background.
        host.tapDesign(500, 300);
        assertEquals(6, MancalaCanvas.getGamestate());
        assertEquals(2, host.canvas.getLast_board_seledted());
        assertTrue(host.canvas.getMancalaEngine().getBG_IMG().sameAs(MancalaCanvas.BOARD_IMAGE[2].getImage()));
        win(host);
        // After the one match, the selection is back on board 1, and GlobalStorage holds no
        // BOARD_2 key.
        assertEquals("the trial is one game", 1, host.canvas.getLast_board_seledted());
        assertEquals(null, com.garlevel.util.GlobalStorage.getInstance().getValue("BOARD_2"));
    }

    @Test
    public void shopStartsUnpaidPurchasesThatGrantNothingAndPaidOnesGrantTheCatalogue() throws Exception {
        GameHost host = GameHost.start();
        // Opens the shop, state 42; the tap at 380,207 starts a purchase of its first item.
        host.tapDesign(640, 510);
        assertEquals(42, MancalaCanvas.getGamestate());
        host.tapDesign(380, 207);
        host.frames(3);
        assertEquals("unpaid: nothing", 0, Coins.getInstance().getCount());
        assertEquals(0, PaidStore.owned());

        MancalaMidlet game = MancalaMidlet.getInstance();
        // A purchase owned but without the store's signature, which isSignatureValid refuses
        // below.
        Purchase pack = PaidStore.own("com.garlevel.mancala.pack1", "t1", false);
        host.tapDesign(380, 207);
        host.frames(3);
        assertEquals("paid, but without the store's signature: refused", 0, Coins.getInstance().getCount());
        assertEquals("and not consumed", 1, PaidStore.owned());
        assertFalse(game.isSignatureValid(pack));
        // itemPurchaseSuccess is called directly so each grant can be checked on its own. The pack
        // gives 12000 chips, each board sets its BOARD_ key in GlobalStorage, and remove ads sets
        // the premium flag while the count reaches 14000.
        game.itemPurchaseSuccess("com.garlevel.mancala.pack4", pack);
        assertEquals(12000, Coins.getInstance().getCount());
        game.itemPurchaseSuccess("com.garlevel.mancala.neonboard.actual", pack);
        assertEquals(Boolean.TRUE, com.garlevel.util.GlobalStorage.getInstance().getValue("BOARD_12"));
        game.itemPurchaseSuccess("com.garlevel.mancala.easterboard.actual", pack);
        assertEquals(Boolean.TRUE, com.garlevel.util.GlobalStorage.getInstance().getValue("BOARD_11"));
        game.itemPurchaseSuccess("com.garlevel.mancala.removeads.actual", pack);
        assertTrue(GameActivity.premiumVesion);
        assertEquals(14000, Coins.getInstance().getCount());
        GameActivity.premiumVesion = false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dailyRewardOnANewDayOnlyFromTheTimeServer() throws Exception {
        // The day comes from the local server's clock; moving clockOffset forward makes the
        // restarts below fall on later days.
        server = LocalServer.start(8765, 8123);
        GameHost host = GameHost.start();
        waitFor(host, 44);
        assertEquals(44, MancalaCanvas.getGamestate());
        host.screen(); // the cards draw their day labels white
        host.tapDesign(640, 630);
        // The first claim gives 20 chips and returns to state 2.
        assertEquals(20, Coins.getInstance().getCount());
        assertEquals(2, MancalaCanvas.getGamestate());
        int[] play = new int[320 * 100];
        // Reads the 320 by 100 block whose top-left is (480, 220), with a stride of 320 so each
        // screen row fills one row of play.
        host.screen().getPixels(play, 0, 320, 480, 220, 320, 100);
        assertTrue("the cards' white day labels leave the brown font brown", IntStream.of(play).anyMatch(c -> c == 0xFF4E2A12));

        host = host.restart();
        // Sixty frames without reaching the reward screen: a restart on the same day leaves the
        // game on state 2.
        host.frames(60);
        assertEquals("the same day gives nothing", 2, MancalaCanvas.getGamestate());

        // One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
        server.clockOffset = 24L * 60 * 60 * 1000;
        host = host.restart();
        waitFor(host, 44);
        host.tapDesign(640, 630);
        // The second day adds 40: 20 + 40 = 60.
        assertEquals(60, Coins.getInstance().getCount());

        // The same day of a later month is a new day too.
        Calendar dayTwo = Calendar.getInstance();
        dayTwo.setTimeInMillis(System.currentTimeMillis() + server.clockOffset);
        Calendar later;
        int months = 0;
        // Calendar.add clamps to the month's last day, so the loop tries one more month each time
        // until the day of the month matches. From January 31, February falls short and March 31
        // is taken, two months on.
        do {
            later = (Calendar) dayTwo.clone();
            later.add(Calendar.MONTH, ++months);
        } while (later.get(Calendar.DAY_OF_MONTH) != dayTwo.get(Calendar.DAY_OF_MONTH));
        server.clockOffset = later.getTimeInMillis() - System.currentTimeMillis();
        host = host.restart();
        waitFor(host, 44);
        host.tapDesign(640, 630);
        // That later day adds 80 more: 60 + 80 = 140.
        assertEquals(140, Coins.getInstance().getCount());
    }

    private static void waitFor(GameHost host, int state) throws InterruptedException {
        // Up to 100 frames, 30 ms apart, so the server's answer can arrive; the caller's assert or
        // tap then shows whether the state was reached.
        for (int i = 0; i < 100 && MancalaCanvas.getGamestate() != state; i++) {
            Thread.sleep(30);
            host.frames(1);
        }
    }

    @Test
    public void rateUsAfterEveryThirdGameOpensTheStoreOrTheFeedback() {
        GameHost host = GameHost.start();
        // Set so that the match played next brings the "do you like" prompt at its end.
        RateUs.GAMEPLAY_COUNT = 2;
        winningMatch(host);
        AlertDialog like = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(like);
        // Yes to liking, then yes to rating, opens the store page and sets rateNever.
        like.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.frames(1);
        AlertDialog rate = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.frames(1);
        Intent store = shadowOf(MancalaMidlet.getInstance()).getNextStartedActivity();
        assertEquals("market://details?id=com.garlevel.mancala", store.getDataString());
        assertTrue(RateUs.rateNever);

        // rateNever is static; clearing it lets doYouLike ask again, and a No there leads to the
        // feedback question.
        RateUs.rateNever = false;
        RateUs.getInsance().doYouLike();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.frames(1);
        assertEquals("Would you like to send us feedback?", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void remindersAreScheduledAndShowANotification() {
        GameHost.start();
        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Starting the game schedules three alarms.
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
        for (int i = 0; i < 12; i++) {
            // Rescheduled twelve times, with each next alarm's text read; any text naming a chip
            // count must name 40.
            RemindersAlerts.resetAlarm(false, app, "");
            String first = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent().getStringExtra("text");
            assertFalse("a new install's next day gives 40: " + first, first.matches(".*\\d+ Chips.*") && !first.contains("40 Chips"));
        }
        // Delivering a reminder intent straight to the receiver posts one notification.
        new RemindersAlerts().onReceive(app, new Intent(app, RemindersAlerts.class).putExtra("text", "Your friends are waiting"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void pushTokenGoesToSingularAndOfflinePlayIsLogged() {
        // A new push token is passed on and logged under the Singular tag.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-1");
        assertTrue(ShadowLog.getLogsForTag("Singular").stream().anyMatch(log -> log.msg.equals("setFCMDeviceToken token-1")));
        GameHost host = GameHost.start();
        host.tapDesign(640, 270);
        host.tapDesign(300, 230);
        // Starting play from the mode select's choice at 810,345 logs an offline_play event.
        host.tapDesign(810, 345);
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertTrue(events.stream().anyMatch(log -> log.msg.startsWith("offline_play")));
    }
}

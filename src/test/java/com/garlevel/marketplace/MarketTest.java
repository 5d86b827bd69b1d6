/*
 * Robolectric tests of the market screens against a local server. Before each test the setup
 * clears the DataModel singleton and NewApplications' init flag by reflection, installs one fake
 * package with a launcher entry, starts MarketPlace and its first tab, and waits until three
 * applications are listed. Each test then builds one screen and drives it through its views or
 * menu. It checks the shared DataModel, the intents started or the notifications posted. Loading
 * runs off the main thread, so every check after a load goes through waitUntil, which both sleeps
 * and advances the main looper.
 */
package com.garlevel.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.garlevel.mancala.R;
import com.garlevel.marketplace.market.model.DataModel;
import com.garlevel.marketplace.market.model.PInfo;
import com.garlevel.marketplace.market.util.MarketUtil;
import com.garlevel.marketplace.market.view.screens.ApplicationDetail;
import com.garlevel.marketplace.market.view.screens.CategoryApplications;
import com.garlevel.marketplace.market.view.screens.CategoryScreen;
import com.garlevel.marketplace.market.view.screens.InstalledApplications;
import com.garlevel.marketplace.market.view.screens.MarketPlace;
import com.garlevel.marketplace.market.view.screens.NewApplications;
import com.garlevel.marketplace.market.view.screens.SearchApplication;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.LocalServer;

/** The "more apps" market as the main menu starts it, against the local stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private LocalServer server;
    private MarketPlace market;

    @Before
    public void startMarket() throws Exception {
        server = LocalServer.start(8765, 8124);
        // Setting the static field to null makes the next DataModel.getInstance() build a new
        // model, so lists filled by an earlier test do not count toward the three applications
        // awaited below.
        for (String field : new String[] {"instance"}) {
            java.lang.reflect.Field f = DataModel.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        }
        // With init false, starting NewApplications loads the catalogue again instead of keeping
        // an earlier load.
        java.lang.reflect.Field init = NewApplications.class.getDeclaredField("init");
        init.setAccessible(true);
        init.set(null, false);
        // One of the three catalogue applications is installed at versionCode 1, below its
        // catalogue version, so it is listed apart as installed and its update button is enabled.
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.garlevel.notes";
        notes.versionCode = 1;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);
        // MarketUtil opens an app through a launcher intent for its package; this resolve entry
        // lets that intent find an activity, which a package without one does not.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.garlevel.notes");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch,
                resolve("com.garlevel.notes"));
        // setup() takes the activity through create, start and resume.
        market = Robolectric.buildActivity(MarketPlace.class).setup().get();
        // Robolectric does not start a TabActivity's tabs: the first tab is started as its tab would.
        Robolectric.buildActivity(NewApplications.class).setup();
        // Three applications in all: two offered in the market plus the one installed above.
        waitUntil(() -> DataModel.getInstance().getAllApplications().size() == 3);
    }

    /**
     * Builds the smallest resolve result the package manager shadow needs, naming the activity
     * after the package, e.g. "com.garlevel.notes" gives "com.garlevel.notes.Main".
     */
    private static android.content.pm.ResolveInfo resolve(String pkg) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        return info;
    }

    @After
    public void stopServer() {
        // Each test starts the server on the same ports, so it is stopped after every test.
        server.stop();
    }

    /**
     * Polls up to 200 times, each time sleeping 20 ms of real time for the loader's thread and
     * advancing the main looper 20 ms for posted work, about 4 s in all; a final idle runs what is
     * still queued before the condition must hold.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The catalogue's lists fill on the loader's thread: a look while it writes is a look too early.
        BooleanSupplier done = () -> {
            try {
                return condition.getAsBoolean();
            } catch (java.util.ConcurrentModificationException e) {
                return false;
            }
        };
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Takes the activity the last action started, checks that it is the expected screen and builds
     * it from that intent so its extras reach it; the action must have started an activity, or the
     * started intent is null.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void newAppsListTheCatalogueWithIconsAndInstalledOnesApart() throws Exception {
        // The installed package is split out of the three loaded applications, leaving two market
        // entries.
        assertEquals(2, DataModel.getInstance().getMarketApplications().size());
        assertEquals("com.garlevel.notes", DataModel.getInstance().getInstalledMarketApplications().get(0).getPname());
        NewApplications screen = Robolectric.buildActivity(NewApplications.class).setup().get();
        ListView list = screen.findViewById(R.id.marketlist);
        assertEquals(2, list.getAdapter().getCount());
        // Asking the adapter for each row is what starts the icon loads; the wait below then needs
        // an icon on every market application.
        for (int i = 0; i < 2; i++) {
            list.getAdapter().getView(i, null, list);
        }
        waitUntil(() -> DataModel.getInstance().getMarketApplications().stream().allMatch(app -> app.getIcon() != null));
    }

    @Test
    public void categoriesListTheirCountsAndOpenTheirApps() throws Exception {
        assertEquals(2, DataModel.getInstance().getCategoryList().size());
        CategoryScreen screen = Robolectric.buildActivity(CategoryScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.categorylist);
        View games = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows are matched by their visible name, since the test does not rely on category
            // order.
            if (((TextView) row.findViewById(R.id.categoryNameText)).getText().toString().contains("Games")) {
                games = row;
            }
        }
        assertNotNull(games);
        // The Games row's count shows its two applications, and its click must start
        // CategoryApplications listing the same two.
        assertTrue(((TextView) games.findViewById(R.id.categorySize)).getText().toString().contains("2"));
        games.findViewById(R.id.categoryItemLayout).performClick();
        CategoryApplications apps = next(screen, CategoryApplications.class);
        assertEquals(2, ((ListView) apps.findViewById(R.id.categoryItemsList)).getAdapter().getCount());
    }

    @Test
    public void searchFiltersByNameAndKeywordsAndShowsTheEmptyText() {
        SearchApplication screen = Robolectric.buildActivity(SearchApplication.class).setup().get();
        EditText text = screen.findViewById(R.id.searchEditText);
        ListView list = screen.findViewById(R.id.searchedList);
        // An entry with no package and blank keywords is added to the search source, so filtering
        // must pass over it without a match.
        PInfo blank = new PInfo();
        blank.setAppname("Blank");
        blank.setKeywords(" ");
        DataModel.getInstance().getAllApplications().add(blank);
        text.setText("dice");
        // The main looper is idled after each text change before the list is read, so any filter
        // work posted to it has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ludo Star", ((PInfo) list.getAdapter().getItem(0)).getAppname());
        text.setText("chess");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        text.setText("zzz");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
    }

    @Test
    public void detailsShowTheAppAndInstallDownloadsItThenStartsTheInstaller() throws Exception {
        PInfo chess = DataModel.getInstance().getMarketApplications().stream()
                .filter(app -> app.getAppname().equals("Chess Master")).findFirst().get();
        // ApplicationDetail reads the model's current selection, so it must be set before the
        // screen is built.
        DataModel.getInstance().setCurrentSelectedApplication(chess);
        ApplicationDetail detail = Robolectric.buildActivity(ApplicationDetail.class).setup().get();
        assertEquals("Chess Master", ((TextView) detail.findViewById(R.id.appTitleText)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.descriptionText)).getText().toString().contains("Play chess"));

        detail.findViewById(R.id.marketButton).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.garlevel.chess",
                shadowOf(detail).getNextStartedActivity().getDataString());

        // Install first asks for confirmation; the positive button starts the download, which ends
        // in an installer intent for an APK started for a result and leaves a notification.
        detail.findViewById(R.id.installButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> {
            Intent install = shadowOf(detail).peekNextStartedActivityForResult() == null ? null
                    : shadowOf(detail).peekNextStartedActivityForResult().intent;
            return install != null && "application/vnd.android.package-archive".equals(install.getType());
        });
        NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void installedAppsOpenAndOfferAnUpdateWhenTheCatalogueIsNewer() throws Exception {
        InstalledApplications screen = Robolectric.buildActivity(InstalledApplications.class).setup().get();
        ListView list = screen.findViewById(R.id.installedList);
        // Row 0 is the installed notes app.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue("catalogue 2 > installed 1", row.findViewById(R.id.updateButton).isEnabled());
        row.findViewById(R.id.openApplication).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.garlevel.notes", open.getPackage() != null ? open.getPackage() : open.getComponent().getPackageName());
        // A package without a launcher entry starts nothing.
        MarketUtil.startApplication(screen, "com.garlevel.nolauncher");
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Installing versionCode 2 brings the device up to the catalogue version; after reInit
        // reloads the model, the same list shows the update button disabled.
        PackageInfo current = new PackageInfo();
        current.packageName = "com.garlevel.notes";
        current.versionCode = 2;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(current);
        NewApplications.reInit();
        waitUntil(() -> DataModel.getInstance().getAllApplications().size() == 3
                && DataModel.getInstance().getInstalledMarketApplications().size() == 1
                && DataModel.getInstance().getInstalledMarketApplications().get(0).getVersionCode() == 2);
        row = list.getAdapter().getView(0, null, list);
        assertFalse("up to date", row.findViewById(R.id.updateButton).isEnabled());
    }

    @Test
    public void refreshReloadsTheCatalogue() throws Exception {
        // The server now reports version 9 for chess; the refresh item must reload the catalogue
        // for that value to show as its server code.
        server.versions.put("com.garlevel.chess", 9);
        shadowOf(market).clickMenuItem(refreshItem(market));
        waitUntil(() -> DataModel.getInstance().getAllApplications().stream()
                .anyMatch(app -> app.getPname().equals("com.garlevel.chess") && app.getServerCode() == 9));
    }

    /**
     * Lets the market fill a menu and takes its first item's id, which the test uses as the
     * refresh item.
     */
    private static int refreshItem(MarketPlace market) {
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(market);
        market.onCreateOptionsMenu(menu);
        return menu.getItem(0).getItemId();
    }
}

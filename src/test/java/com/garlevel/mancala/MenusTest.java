/*
 * Drives the menus through GameHost taps on 1280x800 design points. Results are read from
 * MancalaCanvas.getGamestate(), the controls' visibility, SoundManager and ProfileMenu's static
 * fields. Several tests restart the host to check that the settings, the profile name and the flag
 * are kept. The start-command test instead runs Play twice; Play copies the app's stored
 * preferences from the -Ddata folder and back. openProfile and rename are shared steps: the first
 * takes the main menu through Play, Online and Random to state 25, and the second fills in and
 * confirms the name dialog.
 */
package com.garlevel.mancala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import com.garlevel.miniframework.Util;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.util.SoundManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The menus, as MancalaMidlet starts: points are on the 1280x800 design. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MenusTest {

    @Test
    public void startPassesTheSplashToTheMenusAndPlayOpensModeSelect() {
        GameHost host = GameHost.start();
        assertEquals(2, MancalaCanvas.getGamestate());
        // The Play button, the same point OnlineHost uses for Play.
        host.tapDesign(640, 270);
        assertEquals(4, MancalaCanvas.getGamestate());
        host.tapDesign(300, 230);
        // Both control ids are looked up in the mode select's container; the first must be showing
        // and the second hidden.
        assertTrue(Util.findControl(host.canvas.getModeSelect().getModeSelectContainer(), 6).isVisible());
        assertFalse(Util.findControl(host.canvas.getModeSelect().getModeSelectContainer(), 11).isVisible());
    }

    @Test
    public void soundAndMusicTogglesSwitchAndStaySoAfterARestart() {
        GameHost host = GameHost.start();
        // These two points toggle sound, then music, on the main menu.
        host.tapDesign(80, 730);
        host.tapDesign(180, 730);
        assertTrue(SoundManager.getInstance().isSoundOff());
        assertTrue(SoundManager.getInstance().isMusicOff());
        // restart() brings up a new host, so the asserts after it read the settings as they were
        // kept.
        host = host.restart();
        assertTrue(SoundManager.getInstance().isSoundOff());
        assertTrue(SoundManager.getInstance().isMusicOff());
        host.tapDesign(640, 270);
        host.tapDesign(1180, 730);
        assertFalse("the mode select's sound toggle turns it back on", SoundManager.getInstance().isSoundOff());
    }

    @Test
    public void theStartCommandKeepsTheMusicSettingFromRunToRun() throws Exception {
        // A temporary folder keeps these two runs' stored data and screenshots apart from the
        // defaults under target.
        java.io.File run = java.nio.file.Files.createTempDirectory("play").toFile();
        System.setProperty("data", new java.io.File(run, "data").getPath());
        System.setProperty("out", new java.io.File(run, "screens").getPath());
        try {
            System.setProperty("taps", "180,730");
            // The first run taps the music toggle. The second run, with no taps, starts from the
            // preferences the first copied back out, so music must still be off.
            new Play().play();
            System.setProperty("taps", "");
            new Play().play();
            assertTrue(SoundManager.getInstance().isMusicOff());
        } finally {
            System.clearProperty("data");
            System.clearProperty("out");
            System.clearProperty("taps");
        }
    }

    @Test
    public void profileKeepsANameAndFlagAndRefusesAnEmptyName() {
        GameHost host = openProfile(GameHost.start());
        host.tapDesign(880, 190);
        // The dialog opened by the tap is drawn and given frames before rename reads it from
        // ShadowAlertDialog.
        host.screen();
        host.frames(2);
        // An empty name is refused, so the default "Anonymous" stays.
        rename("");
        host.frames(2);
        assertEquals("Anonymous", ProfileMenu.Username);
        host.tapDesign(880, 190);
        host.screen();
        host.frames(2);
        rename("Ada");
        host.frames(2);
        assertEquals("Ada", ProfileMenu.Username);
        // These two taps pick a flag; the flag id asserted below is read again after the restart.
        host.tapDesign(940, 370);
        host.tapDesign(190, 250);
        assertEquals(0, ProfileMenu.FLAG_ID);

        host = openProfile(host.restart());
        assertEquals("Ada", ((TextControl) Util.findControl(host.canvas.getProfileMenu().getContainer(), 9)).getText());
        assertEquals(0, ProfileMenu.FLAG_ID);
        assertEquals("0", ((TextControl) Util.findControl(host.canvas.getProfileMenu().getContainer(), 26)).getText().trim());
    }

    private static GameHost openProfile(GameHost host) {
        host.tapDesign(640, 270);
        host.tapDesign(300, 370);
        host.tapDesign(810, 225);
        // Fifteen frames let the screen change finish before state 25 is checked.
        host.frames(15);
        assertEquals(25, MancalaCanvas.getGamestate());
        return host;
    }

    private static void rename(String name) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        android.view.ViewGroup layout = (android.view.ViewGroup) org.robolectric.Shadows.shadowOf(dialog).getView();
        // The EditText is taken as the second child of the dialog's view.
        EditText field = (EditText) layout.getChildAt(1);
        field.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void howToPlayAndTheLevelChoiceOpenAndBackReturns() {
        GameHost host = GameHost.start();
        host.tapDesign(640, 390);
        assertEquals(40, MancalaCanvas.getGamestate());
        host.tapDesign(140, 735);
        assertEquals(2, MancalaCanvas.getGamestate());
        host.tapDesign(640, 270);
        host.tapDesign(300, 230);
        host.tapDesign(810, 225);
        assertEquals(15, MancalaCanvas.getGamestate());
        host.tapDesign(140, 735);
        // Back must leave the level choice, and it lands on the mode select.
        assertNotEquals(15, MancalaCanvas.getGamestate());
        assertEquals(4, MancalaCanvas.getGamestate());
    }
}

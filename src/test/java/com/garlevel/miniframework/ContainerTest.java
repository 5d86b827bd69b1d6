/*
 * Loads a menu from its .menuex text, one control per line with id, type, position and size on a
 * 1280x800 design, and scales it onto a 640x400 screen. Every event its root manager receives is
 * recorded, and the tests press and release at screen points to check which events arrive.
 */
package com.garlevel.miniframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.garlevel.miniframework.controls.CustomControl;
import com.garlevel.miniframework.controls.TextControl;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** A container read from its .menuex text turns taps on its controls into events. */
public class ContainerTest {

    /**
     * Coordinates halve on screen: text 2 at 700,450 sized 200x100 spans 350,225 to 450,275, and
     * toggle 17 spans 50,50 to 90,90. Invisible control 9 covers everything, yet the taps below
     * still reach the controls beneath it.
     */
    private static final String MENU = "# a menu on the 1280x800 design\n"
            + "6 container 640 400 640 400\n"
            + "2 text 700 450 200 100 parent=6 text=Play with Friend\n"
            + "17 toggle 100 100 80 80\n"
            + "9 dummy 0 0 1280 800 visible=false\n";

    private final List<Event> events = new ArrayList<>();

    private ScrollableContainer load() throws Exception {
        ScrollableContainer menu = Util.loadContainer(MENU.getBytes(StandardCharsets.UTF_8), 1280, 800, 640, 400, true);
        // The manager is set on the root only, so the nested text control's event must travel up
        // to it.
        menu.setEventManager(new EventManager() {
            @Override
            public void event(Event event) {
                events.add(event);
            }
        });
        return menu;
    }

    @Test
    public void tapOnANestedControlReachesTheRootsManagerAsEvent4() throws Exception {
        ScrollableContainer menu = load();
        CustomControl button = Util.findControl(menu, 2);
        assertEquals("Play with Friend", ((TextControl) button).getText());
        assertEquals(350, Util.getActualX(button));
        assertEquals(225, Util.getActualY(button));

        // Press and release both fall inside 350..450 by 225..275, so the tap counts as the
        // button's.
        menu.pointerPressed(360, 240);
        menu.pointerReleased(400, 260);

        assertEquals(1, events.size());
        assertEquals(4, events.get(0).getEventId());
        assertSame(button, events.get(0).getSource());
    }

    @Test
    public void toggleRaisesEvent2AndMissedOrResetTapsRaiseNothing() throws Exception {
        ScrollableContainer menu = load();
        menu.pointerPressed(60, 60);
        menu.pointerReleased(60, 60);
        assertEquals(2, events.get(0).getEventId());
        assertEquals(17, events.get(0).getSource().getId());

        // A press on the button released on the toggle, a press whose queue is reset before
        // release, and a tap after container 6 is hidden add no event, so only the toggle's event
        // remains.
        menu.pointerPressed(360, 240);
        menu.pointerReleased(60, 60);
        menu.pointerPressed(360, 240);
        EventQueue.getInstance().reset();
        menu.pointerReleased(360, 240);
        ((ScrollableContainer) Util.findControl(menu, 6)).setVisible(false);
        menu.pointerPressed(360, 240);
        menu.pointerReleased(360, 240);
        assertEquals(1, events.size());
        assertNull(Util.findControl(menu, 99));
    }
}

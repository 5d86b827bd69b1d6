/*
 * Writes an int, a boolean and a string through one GlobalStorage and a byte record through Util,
 * reads them all back through a second GlobalStorage, then checks that deleteRMS and clear remove
 * them again.
 */
package com.garlevel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Records and stored values outlast the objects that wrote them. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void valuesAndRecordsAreReadBackByAFreshStore() {
        Context context = RuntimeEnvironment.getApplication();
        GlobalStorage writer = new GlobalStorage();
        writer.init(context, true);
        assertEquals(0, writer.getValue("Coins"));
        writer.addValue("Coins", 250);
        writer.addValue("mancala_rate", true);
        writer.addValue("guest_user_code", "G42");
        Util.updateRecord("musicOn", new byte[] {1, 0, 7});

        // A second instance, initialized the same way, must see what the first one wrote, so
        // values kept only in the writer's fields would fail the asserts below.
        GlobalStorage reader = new GlobalStorage();
        reader.init(context, true);
        assertEquals(250, reader.getValue("Coins"));
        assertEquals(true, reader.getValue("mancala_rate"));
        assertEquals("G42", reader.getValue("guest_user_code"));
        assertArrayEquals(new byte[] {1, 0, 7}, Util.getRmsData("musicOn"));

        Util.deleteRMS("musicOn");
        reader.clear();
        assertNull(Util.getRmsData("musicOn"));
        assertNull(new GlobalStorage().getValue("guest_user_code"));
    }
}

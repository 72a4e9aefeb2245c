/*
 * Checks how GameActivity treats the showList custom event. launchWith puts the custom data in the
 * hn.customData system property before the app launches, and the engine's gs call shows up as a
 * log line from EngineShadow. showList builds one event whose value holds names joined by &. pList
 * is also called directly on event lists, and clear removes the property after each test so it
 * does not reach the next one.
 */
package com.prirevel.game;

import static com.prirevel.game.AppHost.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CustomDataTest {

    private static String showList(boolean on, String value) {
        return "{\"eventId\":\"showList\",\"eventSwitch\":" + on + ",\"eventValue\":\"" + value + "\"}";
    }

    private static void launchWith(String data) throws Exception {
        System.setProperty("hn.customData", data);
        new AppHost().launch();
    }

    @After
    public void clear() {
        System.clearProperty("hn.customData");
    }

    @Test
    public void severalShowListValuesCallTheEngine() throws Exception {
        launchWith("{\"customEvents\":[" + showList(true, "a&b") + "]}");
        assertEquals(1, logged("gs()"));
    }

    @Test
    public void oneValueDoesNotCallTheEngine() throws Exception {
        launchWith("{\"customEvents\":[" + showList(true, "a") + "]}");
        assertEquals(1, logged("rlts:a"));
        assertEquals(0, logged("gs()"));
    }

    @Test
    public void pListTakesTheFirstEnabledShowList() {
        assertEquals(Arrays.asList("b", "c"), GameActivity.pList("{\"customEvents\":[{\"eventId\":\"other\","
                + "\"eventSwitch\":true,\"eventValue\":\"a\"}," + showList(false, "x") + "," + showList(true, "b&c") + "]}"));
        // pList gives null when no showList event is switched on, when the list is empty, and for
        // JSON it cannot parse, an empty string included.
        assertNull(GameActivity.pList("{\"customEvents\":[" + showList(false, "a&b") + "]}"));
        assertNull(GameActivity.pList("{\"customEvents\":[]}"));
        assertNull(GameActivity.pList("{\"customEvents\":["));
        assertNull(GameActivity.pList(""));
    }

}

/*
 * Checks the framework's shared pieces against a started game: the text image cache and its
 * device-font rendering, settings written to and reread from the record store, tag reading from
 * simple XML, and the soft-key mapping on ordinary and BlackBerry platforms. Each test starts the
 * game first, because the checks read state held by the JBManager singleton.
 */
package com.rennolix.jbf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rennolix.jbf.util.KeyCodeAdapter;
import com.rennolix.jbf.util.ParserUtility;
import com.rennolix.mgs.game.TestGame;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class FrameworkTest {

    /**
     * Runs before every test; gameSettings, read below, is set only by JBManager.setUp in the code
     * shown.
     */
    @Before
    public void startGame() throws Exception {
        TestGame.start();
    }

    @Test
    public void textImagesAreWhiteDeviceTextCachedUntilClearti() {
        JBManager manager = JBManager.getInstance();
        // The checks below expect the device-font image: white text on a transparent background.
        Image image = manager.getTextImage("Par 3", "10x10");
        // The same text and font key give the same cache key, "10x10:Par 3", so the second call
        // returns the stored object.
        assertSame(image, manager.getTextImage("Par 3", "10x10"));

        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        boolean transparent = false;
        boolean drawn = false;
        for (int i = 0; i < rgb.length; i++) {
            // getDeviceTextImage keeps 0xFFFFFF as every pixel's colour and varies only alpha; a
            // black background pixel 0xFF000000 has blue 0, so it becomes 0x00FFFFFF.
            assertEquals("white only", 0xFFFFFF, rgb[i] & 0xFFFFFF);
            transparent |= (rgb[i] >>> 24) == 0;
            drawn |= (rgb[i] >>> 24) == 0xFF;
        }
        assertTrue("background transparent", transparent);
        assertTrue("text drawn", drawn);

        // "clearti" empties the cache, so the next call must draw a new image.
        manager.addAction(new JBAction(this, "clearti"));
        assertNotSame(image, manager.getTextImage("Par 3", "10x10"));
    }

    @Test
    public void settingsAreKeptInTheRecordStore() {
        JBSettings settings = JBManager.getInstance().gameSettings;
        settings.putAndSave("testKey", "first");
        // The second save reuses the record id kept from the first, replacing that record rather
        // than adding one.
        settings.putAndSave("testKey", "second");
        // A fresh JBSettings reads the record store again, so this shows the value was written,
        // not only held in memory.
        JBSettings reread = new JBSettings();
        assertEquals("second", reread.get("testKey"));
        assertNull(reread.get("unsetKey"));
    }

    @Test
    public void parserReadsTagValues() {
        // getIntValue trims " 7 " to 7; absent tags give "" and 0.
        String xml = "<node><id>main</id><option>a</option><x> 7 </x><option>b</option></node>";
        assertEquals("main", ParserUtility.getValue(xml, "id"));
        assertEquals("", ParserUtility.getValue(xml, "title"));
        assertEquals(7, ParserUtility.getIntValue(xml, "x"));
        assertEquals(0, ParserUtility.getIntValue(xml, "y"));
        String[] options = ParserUtility.getValues(xml, "option");
        assertEquals(2, options.length);
        assertEquals("a", options[0]);
        assertEquals("b", options[1]);
    }

    @Test
    public void softKeysBecomeFrameworkCodes() {
        KeyCodeAdapter adapter = KeyCodeAdapter.getInstance();
        assertEquals(-201, adapter.adoptKeyCode(-6));
        assertEquals(-202, adapter.adoptKeyCode(-7));
        assertEquals('q', adapter.adoptKeyCode('q'));

        String platform = System.getProperty("microedition.platform");
        // getPlatformName reads the property on each call, so this switches adoptKeyCode to the
        // BlackBerry mapping at once.
        System.setProperty("microedition.platform", "BlackBerry9700/5.0.0");
        try {
            assertEquals("blackberry", adapter.getPlatformName());
            assertEquals(-201, adapter.adoptKeyCode('q'));
            assertEquals(-202, adapter.adoptKeyCode('p'));
            // On a BlackBerry only 'q' and 'p' are mapped, so -6 passes through unchanged.
            assertEquals(-6, adapter.adoptKeyCode(-6));
        } finally {
            // Puts the platform back so later tests see the original mapping.
            System.setProperty("microedition.platform", platform);
        }
    }
}

package com.rennolix.jbf;

import com.rennolix.jbf.text.JBTextWriter;
import com.rennolix.jbf.util.JBGameConfig;
import com.rennolix.jbf.util.JBMenuXmlParser;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Singleton that holds the framework's state for the running MIDlet: settings, config, menus and
 * the cache of text images.
 */
public class JBManager {

    /**
     * Made with the class, so getInstance never returns null; fields stay empty until setUp.
     */
    private static final JBManager instance = new JBManager();

    public JBSettings gameSettings;
    private JBGameConfig config;
    private final Hashtable menus = new Hashtable();
    private final Hashtable textImages = new Hashtable();

    private JBManager() {
    }

    public static JBManager getInstance() {
        return instance;
    }

    /**
     * Reads the stored settings, the config and the menus for the starting MIDlet.
     */
    public void setUp(MIDlet midlet) {
        gameSettings = new JBSettings();
        // Either property is null when the application descriptor lacks it.
        config = new JBGameConfig(midlet.getAppProperty("JBF-Partner-Id"), midlet.getAppProperty("JBF-User-Id"));
        // Cleared first, so a second setUp on this singleton keeps none of the earlier menus.
        menus.clear();
        new JBMenuXmlParser(menus);
    }

    /**
     * Carries out "clearti", which empties the text image cache; other commands do nothing here.
     */
    public void addAction(JBAction action) {
        if ("clearti".equals(action.command)) {
            textImages.clear();
        }
    }

    /**
     * Returns the text drawn with the config's font under the key, or with the device font (white
     * on a transparent background) when the config has no fonts. Images are cached.
     */
    public Image getTextImage(String text, String fontKey) {
        // The key joins font and text, e.g. "10x10:Par 3", so the same text in two fonts gets two
        // images.
        String cacheKey = fontKey + ":" + text;
        Image image = (Image) textImages.get(cacheKey);
        if (image == null) {
            JBTextWriter writer = null;
            // Any exception from getJBFont, not only a missing font, falls back to the device
            // font.
            try {
                writer = config.getJBFont(fontKey);
            } catch (Exception e) {
                // No font was read from the config.
            }
            image = writer != null ? writer.getImage(text) : getDeviceTextImage(text);
            // Images stay until "clearti"; nothing else limits the cache's size.
            textImages.put(cacheKey, image);
        }
        return image;
    }

    private Image getDeviceTextImage(String text) {
        Font font = Font.getDefaultFont();
        int width = font.stringWidth(text);
        int height = font.getHeight();
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        // White on black, so each pixel's blue byte tells how much of the text covers it.
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        g.setColor(0xFFFFFF);
        g.setFont(font);
        g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);

        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, 0, 0, width, height);
        // The brightness of each pixel becomes its opacity, so the black background disappears.
        for (int i = rgb.length - 1; i >= 0; i--) {
            // Keeps the blue byte as alpha and sets the colour to white: 0xFF808080 becomes
            // 0x80FFFFFF.
            rgb[i] = ((rgb[i] & 0xFF) << 24) | 0xFFFFFF;
        }
        // true makes the array's alpha count; without it every pixel would be opaque.
        return Image.createRGBImage(rgb, width, height, true);
    }
}

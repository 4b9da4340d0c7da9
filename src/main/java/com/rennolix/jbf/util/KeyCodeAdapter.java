package com.rennolix.jbf.util;

/**
 * Turns the device's key codes into the framework's: the left soft key becomes -201 and the
 * right one -202, whatever the device sends for them.
 */
public class KeyCodeAdapter {

    public static final int KEY_SOFT_LEFT = -201;
    public static final int KEY_SOFT_RIGHT = -202;

    private static final KeyCodeAdapter instance = new KeyCodeAdapter();

    private KeyCodeAdapter() {
    }

    public static KeyCodeAdapter getInstance() {
        return instance;
    }

    /**
     * Returns "blackberry" on a BlackBerry, else the device's platform name in lower case ("" when
     * it has none).
     */
    public String getPlatformName() {
        // Read on every call, so a changed property counts at once.
        String platform = System.getProperty("microedition.platform");
        if (platform == null) {
            return "";
        }
        platform = platform.toLowerCase();
        // Any platform containing "blackberry", e.g. "blackberry9700/5.0.0", becomes just that
        // word.
        return platform.indexOf("blackberry") != -1 ? "blackberry" : platform;
    }

    /**
     * A BlackBerry has no soft keys: 'q' and 'p' stand for them, as the screens' labels say.
     */
    public int adoptKeyCode(int keyCode) {
        // On a BlackBerry, -6 and -7 pass through unchanged; only q and p are mapped.
        if (getPlatformName().equals("blackberry")) {
            if (keyCode == 'q' || keyCode == 'Q') {
                return KEY_SOFT_LEFT;
            }
            if (keyCode == 'p' || keyCode == 'P') {
                return KEY_SOFT_RIGHT;
            }
        } else if (keyCode == -6) {
            // On other devices, -6 and -7 are taken as the left and right soft keys.
            return KEY_SOFT_LEFT;
        } else if (keyCode == -7) {
            return KEY_SOFT_RIGHT;
        }
        // Every other code is returned as it is.
        return keyCode;
    }
}

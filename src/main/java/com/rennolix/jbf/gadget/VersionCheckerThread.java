package com.rennolix.jbf.gadget;

/**
 * The labels of the version check, which the menu file may replace. This build holds no network
 * code.
 */
public class VersionCheckerThread {
    /**
     * Static and not final, so the menu file can replace them and every reader sees the new text.
     */
    public static String TITLE_CHECK_START = "Checking for updates...";
    public static String TITLE_CHECK_SUCCESS_A = "A new version is available.";
    public static String TITLE_CHECK_SUCCESS_Y = "Your version is up to date.";
    public static String TITLE_CHECK_SUCCESS_N = "No new version.";
    public static String TITLE_CHECK_ERROR = "The check failed.";
}

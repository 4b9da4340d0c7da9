package com.rennolix.jbf.gadget;

/**
 * The labels of the top score list, which the menu file may replace. This build holds no network
 * code.
 */
public class ScoreCheckerThread {
    /**
     * Static and not final, so the menu file's texts can replace them for every screen.
     */
    public static String TITLE_SCORE_START = "Sending score...";
    public static String TITLE_YOUR_SCORE = "Your score";
    public static String TITLE_YOUR_TOP_SCORE = "Your top score";
    public static String TITLE_TOP_SCORES = "Top scores";
    public static String TITLE_SCORE_ERROR = "The scores could not be read.";
    /**
     * Kept as text, like the labels.
     */
    public static String topScoreCount = "10";
}

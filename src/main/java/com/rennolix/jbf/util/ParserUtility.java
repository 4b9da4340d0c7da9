package com.rennolix.jbf.util;

import java.util.Vector;

/**
 * Reads tag values out of the framework's simple XML.
 */
public class ParserUtility {

    private ParserUtility() {
    }

    /**
     * Returns the text between the first &lt;tag&gt; and the &lt;/tag&gt; after it, or "" when
     * the tag is absent.
     */
    public static String getValue(String xml, String tag) {
        String[] values = getValues(xml, tag);
        return values.length == 0 ? "" : values[0];
    }

    /**
     * Returns the tag's value as a number; an absent tag gives 0.
     */
    public static int getIntValue(String xml, String tag) {
        // Spaces around the number are trimmed, so " 7 " gives 7; text that is not a number throws
        // NumberFormatException.
        String value = getValue(xml, tag).trim();
        return value.length() == 0 ? 0 : Integer.parseInt(value);
    }

    /**
     * Returns the values of every &lt;tag&gt; in the order they appear.
     */
    public static String[] getValues(String xml, String tag) {
        Vector values = new Vector();
        // Tags must match exactly; attributes or spaces inside the brackets do not match.
        String open = "<" + tag + ">";
        String close = "</" + tag + ">";
        int start = xml.indexOf(open);
        while (start != -1) {
            // The close tag is searched from the open tag, so "<a><a>x</a></a>" gives "<a>x".
            int end = xml.indexOf(close, start);
            // An open tag without a close ends the search; values found before it are kept.
            if (end == -1) {
                break;
            }
            values.addElement(xml.substring(start + open.length(), end));
            // The next search starts at this close tag, so values never overlap.
            start = xml.indexOf(open, end);
        }
        String[] result = new String[values.size()];
        values.copyInto(result);
        return result;
    }
}

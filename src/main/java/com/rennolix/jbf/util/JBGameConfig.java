/*
 * Holds the partner and user ids given by the caller, plus game settings and named text writers
 * read once from /res/config.enc at construction. load pulls single values out with ParserUtility,
 * then walks the <font> blocks one at a time, building a writer for each and keying it by name.
 * getJBFont hands these writers out to callers. Any exception during load is printed and
 * swallowed, so fields not yet reached stay null and fonts may be only partly filled.
 */
package com.rennolix.jbf.util;

import com.rennolix.jbf.text.JBHexWriter;
import com.rennolix.jbf.text.JBTextWriter;
import com.rennolix.jbf.text.JBWexWriter;

import java.util.Hashtable;

public class JBGameConfig {
    private String partnerId;
    private String userId;
    private String gameId;
    private String resolution;
    private String jbfVersion;
    private String coreVersion;
    private String gameVersion;
    private Hashtable fonts = new Hashtable();

    public JBGameConfig(String partnerId, String userId) {
        this.partnerId = partnerId;
        this.userId = userId;
        load();
    }

    private void load() {
        try {
            String data = JBUtil.getEncryptedTxtFromFile("/res/config.enc");
            this.gameId = ParserUtility.getValue(data, "game_id");
            this.resolution = ParserUtility.getValue(data, "resolution");
            this.jbfVersion = ParserUtility.getValue(data, "jbf_version");
            this.coreVersion = ParserUtility.getValue(data, "core_version");
            this.gameVersion = ParserUtility.getValue(data, "game_version");
            String fontData = data;
            // Each pass cuts out the first <font>...</font> block and then drops the text through
            // its closing tag, so blocks are taken in order. A type of "HEX" in any case gives a
            // JBHexWriter, any other type gives a JBWexWriter, and a repeated name replaces the
            // earlier writer.
            while (fontData.indexOf("</font>") != -1) {
                String xmlData = fontData.substring(fontData.
                        indexOf("<font>"),
                        fontData.indexOf("</font>") +
                        ("</font>").length());
                String name = ParserUtility.getValue(xmlData,
                        "name");
                String type = ParserUtility.getValue(xmlData,
                        "type");
                String png_file = ParserUtility.getValue(xmlData, "png_file");
                String index_file = ParserUtility.getValue(xmlData,
                        "index_file");

                JBTextWriter writer = null;
                if (type.equalsIgnoreCase("HEX")) {
                	writer = new JBHexWriter(png_file, index_file);
                } else {
                	writer = new JBWexWriter(png_file, index_file);
                }
                this.fonts.put(name, writer);
                fontData = fontData.substring(fontData.indexOf("</font>") +
                        "</font>".length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getUserId() {
        return userId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * Joins the three parts with hyphens; a part that failed to load shows as "null".
     */
    public String getVersion() {
        return jbfVersion + "-" + coreVersion + "-" + gameVersion;
    }
    
    public String getCoreVersion() {
        return coreVersion;
    }

    public String getGameVersion() {
        return gameVersion;
    }
    
    public String getJbfVersion() {
        return jbfVersion;
    }
    
    /**
     * An unknown key falls back to whichever writer the Hashtable enumerates first, which is not
     * tied to file order; with no fonts loaded, nextElement throws NoSuchElementException.
     */
    public JBTextWriter getJBFont(String key) {
        JBTextWriter writer = (JBTextWriter) fonts.get(key);
        if (writer == null) { 
        	writer = (JBTextWriter) fonts.elements().nextElement();
        }
        return writer;
    }
    
    public JBTextWriter getJBFont() {
    	return (JBTextWriter) fonts.elements().nextElement();
    }
    
    
}

package com.rennolix.jbf.text;

/**
 * The writer for fonts of any type but HEX. Nothing in the framework tells its index format
 * apart, so it reads the index and renders from the font image as JBHexWriter does.
 */
public class JBWexWriter extends JBHexWriter {

    /**
     * This class adds nothing to JBHexWriter; both paths go to it unchanged.
     */
    public JBWexWriter(String imagePath, String indexPath) {
        super(imagePath, indexPath);
    }
}

package com.rennolix.jbf.util;

import java.io.IOException;

/**
 * File helpers of the framework.
 */
public class JBUtil {

    /**
     * Static helpers only; no instance is made.
     */
    private JBUtil() {
    }

    /**
     * The framework's encrypted files get no decoder in this build, by the project owner's rule:
     * every call refuses.
     *
     * @throws IOException always, naming the file
     */
    public static String getEncryptedTxtFromFile(String path) throws IOException {
        // The path is part of the message, so the log shows which file was refused.
        throw new IOException("No decoder for the encrypted file " + path);
    }
}

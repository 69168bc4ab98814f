/*
 * Returns the 32-character lowercase hex MD5 of a string's UTF-8 bytes; on any exception it
 * returns the input unchanged.
 */
package com.zendarel.uem.util;

import java.security.MessageDigest;

/** Makes the upload's key from the post date: the hex MD5 of its UTF-8 bytes. */
public final class KeyEncoder {
    public static String encode(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The 0xFF mask makes byte -1 print as ff, and %02x pads 10 to 0a.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return content;
        }
    }
}

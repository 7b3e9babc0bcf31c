/*
 * Hashes text with MD5 and renders the digest as lowercase hex for request signing.
 */
package com.jh.jinianri.wepay;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 文本按UTF-8取MD5，返回32位小写十六进制。
     */
    public static String MD5Encode(String origin) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masks each nibble to 0..15 because Java bytes are signed. For example, byte -1 gives
            // index 15 twice, which is "ff". The 16 digest bytes make 32 characters.
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }
}

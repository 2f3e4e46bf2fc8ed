/*
 * Hashes a string's UTF-8 bytes with SHA-1 and returns the 20-byte digest as 40 lower-case hex
 * characters.
 */
package com.bokecc.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of the request signatures.
 */
public final class Sha1Util {
    private Sha1Util() {
    }

    /** The lower-case hex SHA-1 of the string's UTF-8 bytes. */
    public static String encryptToSHA(String info) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, and %02x keeps a leading
                // zero, so a byte of 10 becomes "0a" and every byte gives exactly two characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this branch only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}

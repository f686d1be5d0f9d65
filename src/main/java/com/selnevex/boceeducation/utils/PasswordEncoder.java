/*
 * Hashes a password with SHA-256 over its UTF-8 bytes and returns the digest as lowercase hex, so
 * every result is 64 characters long.
 */
package com.selnevex.boceeducation.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Passwords leave the phone hashed: the SHA-256 of the password, in hex.
 */
public class PasswordEncoder {
    public static String encode(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros, so byte 0x0a becomes "0a", and a negative byte prints
                // as its two low hex digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

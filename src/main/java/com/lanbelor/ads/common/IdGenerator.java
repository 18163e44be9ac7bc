/*
 * Each character is drawn independently and uniformly from the 62 letters and digits by
 * SecureRandom. generate(0) returns an empty string, and a negative length throws from
 * StringBuilder.
 */
package com.lanbelor.ads.common;

import java.security.SecureRandom;

public final class IdGenerator {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A random id of length characters.
     */
    public static String generate(int length) {
        StringBuilder id = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            id.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return id.toString();
    }
}

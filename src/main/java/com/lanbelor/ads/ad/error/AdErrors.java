/*
 * An immutable error record made only through its factories. create keeps the caller's code, while
 * the fromMessage forms can't carry one. The one-argument fromMessage leaves ad null, so anyone
 * reading ad must allow for that.
 */
package com.lanbelor.ads.ad.error;

import com.lanbelor.ads.ad.core.AdCore;

/**
 * An ad's error: its code and message. A message alone has code -1.
 */
public class AdErrors {
    public final AdCore ad;
    private final int code;
    private final String message;

    private AdErrors(AdCore ad, int code, String message) {
        this.ad = ad;
        this.code = code;
        this.message = message;
    }

    public static AdErrors create(AdCore ad, int code, String message) {
        return new AdErrors(ad, code, message);
    }

    public static AdErrors fromMessage(AdCore ad, String message) {
        return new AdErrors(ad, -1, message);
    }

    public static AdErrors fromMessage(String message) {
        return new AdErrors(null, -1, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

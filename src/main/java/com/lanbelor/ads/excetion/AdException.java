/*
 * A checked exception that carries only a message; AdDataChecker throws it when ad data is null.
 */
package com.lanbelor.ads.excetion;

public class AdException extends Exception {
    public AdException(String message) {
        super(message);
    }
}

/*
 * AdControllerBase wraps each listener passed to its setters with OUT.
 */
package com.lanbelor.ads.ad.listener.delegate.core;

/**
 * OUT: a dispatcher facing the caller; IN: one inside the library.
 */
public enum DelegateAction {
    IN, OUT
}

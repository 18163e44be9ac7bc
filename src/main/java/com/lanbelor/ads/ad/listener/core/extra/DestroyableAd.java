/*
 * AdBaseHelper takes on this contract and leaves destroy to its concrete ads.
 */
package com.lanbelor.ads.ad.listener.core.extra;

public interface DestroyableAd {
    void destroy();
}

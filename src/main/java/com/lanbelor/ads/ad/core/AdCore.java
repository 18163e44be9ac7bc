/*
 * Controllers and their ads both return the config's placement id as the cache key.
 */
package com.lanbelor.ads.ad.core;

import com.lanbelor.ads.ad.core.extra.AdSpaceImpl;

/**
 * What every ad and controller tells about itself.
 */
public interface AdCore {
    int getAdType();

    String getCacheKey();

    AdSpaceImpl getAdSpace();
}

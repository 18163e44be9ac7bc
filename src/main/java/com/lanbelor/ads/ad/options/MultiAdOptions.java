/*
 * Wraps the space's options by reference, without copying them; the private constructor leaves the
 * two factories as the only way to build one, each setting the banner flag.
 */
package com.lanbelor.ads.ad.options;

/**
 * Options of a multi-ad space, made from the space's own options for native or banner ads.
 */
public class MultiAdOptions extends AdOptions {
    public final AdOptions source;
    public final boolean banner;

    private MultiAdOptions(AdOptions source, boolean banner) {
        this.source = source;
        this.banner = banner;
    }

    public static MultiAdOptions forNative(AdOptions options) {
        return new MultiAdOptions(options, false);
    }

    public static MultiAdOptions forBanner(AdOptions options) {
        return new MultiAdOptions(options, true);
    }
}

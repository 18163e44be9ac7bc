package com.lanbelor.ads.ad.options;

/**
 * Options of an ad space.
 */
public class AdOptions {
}

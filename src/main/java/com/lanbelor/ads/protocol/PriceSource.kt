package com.lanbelor.ads.protocol

/**
 * Indicates that object has price.
 */
interface PriceSource {
    /**
     * Gets price.
     *
     * @return price.
     */
    val price: Double
}

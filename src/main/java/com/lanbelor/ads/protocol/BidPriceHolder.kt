package com.lanbelor.ads.protocol

/**
 * Indicates that object has price and this price can be changed.
 */
interface BidPriceHolder {
    /**
     * Nullable, unlike PriceSource.price, so readers must handle a missing value.
     */
    val bidPrice: Double?

    fun setBidPrice(price: Double)
}

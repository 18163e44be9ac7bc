/*
 * Priced ad that can start and show a bid and report whether it is available.
 */
package com.lanbelor.ads.protocol

interface BiddableAd : PriceSource {
    fun startBid()
    fun showBid()
    val isAvailable: Boolean
}

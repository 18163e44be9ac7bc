/*
 * The lookup runs synchronously, so the callback fires before findPricePoint returns.
 */
package com.lanbelor.ads.amazon.pricepoint

import com.google.gson.JsonParser
import com.lanbelor.ads.manager.AdPreferences

/**
 * Finds the price of an APS price point key in the JSON object {"key": price} kept with
 * AdPreferences.setAdDataConfig; the callback gets null when there is none.
 */
object PricePointLoader {
    fun findPricePoint(pricePointKey: String, callback: (Double?) -> Unit) {
        val json = AdPreferences.getAdDataConfig(AdPreferences.getGlobalContext())
        // Any failure yields null, such as no stored JSON, a non-object or a non-numeric value;
        // e.g. {"a": 1.5} gives 1.5 for key a.
        val price = runCatching { JsonParser.parseString(json).asJsonObject.get(pricePointKey)?.asDouble }.getOrNull()
        callback(price)
    }
}

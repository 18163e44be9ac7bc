/* Stand-in for Amazon APS (an ad service), under its own short class names: a bid: the creative's bid info and its price point key. */
package com.amazon.device.ads;

public class m1 {
    public final String bidInfo;
    public final String pricePoint;

    public m1(String bidInfo, String pricePoint) {
        this.bidInfo = bidInfo;
        this.pricePoint = pricePoint;
    }
}

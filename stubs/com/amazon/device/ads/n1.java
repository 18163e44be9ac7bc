/* Stand-in for Amazon APS (an ad service), under its own short class names: the size of an ad slot. */
package com.amazon.device.ads;

public class n1 {
    public final int width;
    public final int height;
    public final String slotUuid;

    public n1(int width, int height, String slotUuid) {
        this.width = width;
        this.height = height;
        this.slotUuid = slotUuid;
    }
}

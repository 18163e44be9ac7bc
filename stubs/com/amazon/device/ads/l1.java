/* Stand-in for Amazon APS (an ad service), under its own short class names: a bid request. It is answered at once, on the main
 * looper: a slot with an id gets a bid whose price point key is the slot's size ("300x250"); a
 * request without one fails. */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class l1 {
    private n1 size;

    public void setSizes(n1 size) {
        this.size = size;
    }

    public void loadAd(k1 callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (size == null || TextUtils.isEmpty(size.slotUuid)) {
                callback.onFailure("no slot to bid on");
                return;
            }
            String key = size.width + "x" + size.height;
            callback.onSuccess(new m1("slot=" + size.slotUuid + "&size=" + key, key));
        });
    }
}

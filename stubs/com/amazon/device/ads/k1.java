/* Stand-in for Amazon APS (an ad service), under its own short class names: the answer to a bid request. */
package com.amazon.device.ads;

public interface k1 {
    void onSuccess(m1 response);

    void onFailure(String error);
}

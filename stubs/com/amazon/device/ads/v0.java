/* Stand-in for Amazon APS (an ad service), under its own short class names: what a banner view reports: loaded, a (impression),
 * c (failure), f (click), and b, d, g. */
package com.amazon.device.ads;

import android.view.View;

public abstract class v0 {
    public abstract void onAdLoaded(View adView);

    public abstract void a(View adView);

    public abstract void b(View adView);

    public abstract void c(View adView);

    public abstract void d(View adView);

    public abstract void f(View adView);

    public abstract void g(View adView);
}

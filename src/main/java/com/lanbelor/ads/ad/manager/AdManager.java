/*
 * The context is kept as given and handed to controllers, while its application context goes into
 * a process-wide global that AdBaseHelper.getApplicationContext reads.
 */
package com.lanbelor.ads.ad.manager;

import android.content.Context;

import com.amber.lib.config.GlobalConfig;
import com.lanbelor.ads.ad.core.extra.AdSpaceImpl;

/**
 * The caller's handle of one ad space. It keeps the application context for the library.
 */
public class AdManager {
    private final Context context;
    private final AdSpaceImpl adSpace;

    public AdManager(Context context, AdSpaceImpl adSpace) {
        this.context = context;
        this.adSpace = adSpace;
        // Each new manager overwrites the global with its own application context.
        GlobalConfig.getInstance().setGlobalContext(context.getApplicationContext());
    }

    public Context getContext() {
        return context;
    }

    public AdSpaceImpl getAdSpace() {
        return adSpace;
    }
}

/* Stand-in for the maker's config library (com.amber.lib): holds the application context. */
package com.amber.lib.config;

import android.content.Context;

public final class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private volatile Context globalContext;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public Context getGlobalContext() {
        return globalContext;
    }

    public void setGlobalContext(Context context) {
        globalContext = context;
    }
}

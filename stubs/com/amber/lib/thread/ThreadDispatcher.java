/* Stand-in for the maker's thread library (com.amber.lib): only the member this project calls. */
package com.amber.lib.thread;

import android.os.Looper;

public final class ThreadDispatcher {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

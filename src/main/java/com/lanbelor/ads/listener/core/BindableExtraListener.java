/*
 * A single-method callback; implementers such as the tests' RecordingListener keep the non-null
 * AdManager they are given.
 */
package com.lanbelor.ads.listener.core;

import androidx.annotation.NonNull;

import com.lanbelor.ads.ad.manager.AdManager;

/**
 * A caller's listener that wants the AdManager of the controller it listens to.
 */
public interface BindableExtraListener {
    void bindAdManager(@NonNull AdManager adManager);
}

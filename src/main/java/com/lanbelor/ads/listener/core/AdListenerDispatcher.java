/*
 * Wraps one listener object and forwards ad events to it, keyed by the listener interfaces that
 * the constructor finds it implements. Load results and most show events are moved onto the main
 * thread before delivery. Results from onAdCached and onAdLoadFailed are delivered at most once
 * per dispatcher, through the shared completed flag. Impressions are delivered at most once,
 * through mImpressed, and on parallel ad spaces only when ParallelAdHelper allows it. The
 * DelegateAction picked at construction decides whether onAdLoaded repeats (OUT) or fires once
 * (IN), and whether options events are forwarded (OUT only).
 */
package com.lanbelor.ads.listener.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.thread.ThreadDispatcher;
import com.lanbelor.ads.ad.adapter.parallel.ParallelAdHelper;
import com.lanbelor.ads.ad.config.AdConfig;
import com.lanbelor.ads.ad.core.AdCore;
import com.lanbelor.ads.ad.core.extra.AdSpaceImpl;
import com.lanbelor.ads.ad.error.AdErrors;
import com.lanbelor.ads.ad.listener.AdListeners.AdEventListener;
import com.lanbelor.ads.ad.listener.AdListeners.AdInteractionListener;
import com.lanbelor.ads.ad.listener.AdListeners.AdLoadListener;
import com.lanbelor.ads.ad.listener.core.extra.ExtraAdListener;
import com.lanbelor.ads.ad.listener.delegate.core.DelegateAction;
import com.lanbelor.ads.ad.manager.AdManager;
import com.lanbelor.ads.ad.options.AdOptions;
import com.lanbelor.ads.config.ConfigChecker;

public class AdListenerDispatcher implements AdEventListener {
    /**
     * A single handler on the main looper, shared by every dispatcher and used to post callbacks
     * that arrive on other threads.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    @NonNull
    public DelegateAction action;
    @NonNull
    public ExtraAdListener extraListener;
    @NonNull
    public AdLoadListener callbackListener;
    @NonNull
    public AdEventListener delegateListener;
    @NonNull
    public AdInteractionListener showListener;
    /**
     * Set by the first load result, cached or failed, so any later result is dropped. Both the
     * check and the set run on the main thread.
     */
    public volatile boolean completed;
    /**
     * Guards the IN path of onAdLoaded so it is forwarded once. Unlike completed, it is checked on
     * the caller's thread.
     */
    public volatile boolean exposed;
    /**
     * Set only when an impression is actually forwarded, so a parallel impression that is held
     * back does not block a later one.
     */
    public volatile boolean mImpressed;

    public AdListenerDispatcher(@NonNull Object listener, @NonNull DelegateAction action) {
        this.action = action;
        // Any other DelegateAction value is rejected before a listener is cast. The action field
        // is already assigned at that point.
        if (action != DelegateAction.IN && action != DelegateAction.OUT) {
            throw new IllegalArgumentException("Action must be IN or OUT.");
        }
        // AdEventListener is tested first, so a listener that implements every interface fills all
        // four roles. Such a listener must also be an ExtraAdListener, or the first cast throws
        // ClassCastException.
        if (listener instanceof AdEventListener) {
            extraListener = (ExtraAdListener) listener;
            callbackListener = (AdLoadListener) listener;
            showListener = (AdInteractionListener) listener;
            delegateListener = (AdEventListener) listener;
        } else if (listener instanceof AdLoadListener) {
            callbackListener = (AdLoadListener) listener;
        } else if (listener instanceof AdInteractionListener) {
            showListener = (AdInteractionListener) listener;
        } else {
            // A listener that implements none of the three interfaces is rejected.
            throw new RuntimeException("target is error.");
        }
    }

    /**
     * Runs inline when already on the main thread, which keeps the callback synchronous and in
     * order. Otherwise it is posted and runs later, after the caller has returned.
     */
    private void runOnMainThread(Runnable runnable) {
        if (ThreadDispatcher.isMainThread()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    @Override
    public void onAdCached(@NonNull final AdCore ad) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Because the test and the set both run on the main thread, two results that race
                // from worker threads are serialised. For example, onAdCached followed by
                // onAdLoadFailed delivers only the cached result.
                if (completed) {
                    return;
                }
                completed = true;
                callbackListener.onAdCached(ad);
            }
        });
    }

    @Override
    public void onAdLoadFailed(@NonNull final AdCore ad, @NonNull final AdErrors adError) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (completed) {
                    return;
                }
                completed = true;
                callbackListener.onAdLoadFailed(ad, adError);
            }
        });
    }

    @Override
    public void onAdClosed() {
        // Called directly on the caller's thread and not moved to the main thread.
        showListener.onAdClosed();
    }

    @Override
    @MainThread
    public void onAdPrepared() {
        // 主线程调用
        showListener.onAdPrepared();
    }

    @Override
    public void onAdImpressed(@NonNull final AdCore ad) {
        this.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mImpressed) {
                    return;
                }
                // For a non-parallel space, the first impression is forwarded. For a parallel
                // space it is forwarded only when the helper agrees; otherwise the flag stays
                // false so that a later call can still deliver it.
                if (!ConfigChecker.isParallelAdSpace(ad.getAdSpace())) {
                    mImpressed = true;
                    showListener.onAdImpressed(ad);
                } else if (ParallelAdHelper.shouldNotifyImpression(ad)) {
                    mImpressed = true;
                    showListener.onAdImpressed(ad);
                }
            }
        });
    }

    @Override
    public void onAdLoaded(@NonNull final AdCore ad) {
        // OUT 每次都回调, IN 只回调一次
        if (action == DelegateAction.OUT) {
            callbackListener.onAdLoaded(ad);
        } else if (action == DelegateAction.IN && !exposed) {
            exposed = true;
            callbackListener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdClicked(@NonNull final AdCore ad) {
        this.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showListener.onAdClicked(ad);
            }
        });
    }

    @Override
    public void onUserRewarded(@NonNull final AdCore ad) {
        this.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showListener.onUserRewarded(ad);
            }
        });
    }

    @Override
    public void onAdDismissed(@NonNull final AdCore ad) {
        this.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showListener.onAdDismissed(ad);
            }
        });
    }

    @Override
    public void onAdOptionsReady(@Nullable AdOptions options, @NonNull AdConfig adConfig) {
        // With IN the options events are dropped; only OUT forwards them to the extra listener.
        if (action == DelegateAction.OUT) {
            extraListener.onAdOptionsReady(options, adConfig);
        }
    }

    @Override
    public void onAdOptionsChanged(@Nullable AdOptions options, @NonNull AdConfig adConfig) {
        if (action == DelegateAction.OUT) {
            extraListener.onAdOptionsChanged(options, adConfig);
        }
    }

    public void bindAdManager(@NonNull AdManager adManager) {
        // Does nothing when the extra listener is null or cannot be bound, because instanceof is
        // false for null.
        if (extraListener instanceof BindableExtraListener) {
            ((BindableExtraListener) extraListener).bindAdManager(adManager);
        }
    }

    @Override
    public void onAdShown(@NonNull final AdCore ad) {
        this.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showListener.onAdShown(ad);
            }
        });
    }

    @Override
    public void onAdShowFailed(@NonNull AdCore ad, @NonNull AdErrors adError) {
        this.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showListener.onAdShowFailed(ad, adError);
            }
        });
    }

    @Override
    public void onAdSpaceUpdated(@NonNull AdSpaceImpl adSpace) {
        // Forwarded on the caller's thread whatever the action is.
        extraListener.onAdSpaceUpdated(adSpace);
    }
}

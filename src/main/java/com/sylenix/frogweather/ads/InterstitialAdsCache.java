/*
 * Keeps static state for interstitial ads, keyed by InterstitialAdType. For AdMob it holds the
 * loaded ads, the time each was stored and a set of types whose load is in progress. For AppLovin
 * it holds the ad instances and a retry counter per type. It also holds a pending show-ads
 * listener per type and a weak reference to the showing activity. The methods are plain reads and
 * writes of these maps, and callers decide when to set, clear and notify.
 */
package com.sylenix.frogweather.ads;

import androidx.annotation.Nullable;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.sylenix.frogweather.activities.BaseActivity;
import com.sylenix.frogweather.ads.listeners.ShowAdsListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * A static cache that holds preloaded interstitial ad instances and all the
 * associated per-ad mutable state (load time, loading flag, retry attempts,
 * show-ads listener).
 */
public final class InterstitialAdsCache {

    // -----------------------------------------------------------------------
    // AdMob
    // -----------------------------------------------------------------------

    private static final Map<AdsUtils.InterstitialAdType, InterstitialAd> adMobAds = new EnumMap<>(AdsUtils.InterstitialAdType.class);
    /**
     * Kept in step with adMobAds: setAdMobAd sets or removes both entries together.
     */
    private static final Map<AdsUtils.InterstitialAdType, Long> adMobLoadTimes = new EnumMap<>(AdsUtils.InterstitialAdType.class);
    /**
     * A type is in this set while its AdMob load is marked in progress by setAdMobLoading(true,
     * type).
     */
    private static final Set<AdsUtils.InterstitialAdType> adMobLoading = EnumSet.noneOf(AdsUtils.InterstitialAdType.class);

    @Nullable
    public static InterstitialAd getAdMobAd(AdsUtils.InterstitialAdType type) {
        return adMobAds.get(type);
    }

    /**
     * A null ad clears both the ad and its load time, so getAdMobLoadTime then returns 0.
     */
    public static void setAdMobAd(@Nullable InterstitialAd ad, AdsUtils.InterstitialAdType type) {
        if (ad != null) {
            adMobAds.put(type, ad);
            adMobLoadTimes.put(type, System.currentTimeMillis());
        } else {
            adMobAds.remove(type);
            adMobLoadTimes.remove(type);
        }
    }

    /**
     * Returns 0 when no ad is stored, so an elapsed-time check against the current time sees a
     * very old load.
     */
    public static long getAdMobLoadTime(AdsUtils.InterstitialAdType type) {
        Long time = adMobLoadTimes.get(type);
        return time != null ? time : 0L;
    }

    public static boolean isAdMobLoading(AdsUtils.InterstitialAdType type) {
        return adMobLoading.contains(type);
    }

    public static void setAdMobLoading(boolean loading, AdsUtils.InterstitialAdType type) {
        if (loading) adMobLoading.add(type);
        else adMobLoading.remove(type);
    }

    // -----------------------------------------------------------------------
    // AppLovin (MAX)
    // -----------------------------------------------------------------------

    private static final Map<AdsUtils.InterstitialAdType, MaxInterstitialAd> applovinAds = new EnumMap<>(AdsUtils.InterstitialAdType.class);
    /**
     * An absent entry counts as zero attempts; resetApplovinRetryAttempt removes the entry instead
     * of storing 0.
     */
    private static final Map<AdsUtils.InterstitialAdType, Integer> applovinRetryAttempts = new EnumMap<>(AdsUtils.InterstitialAdType.class);

    @Nullable
    public static MaxInterstitialAd getApplovinAd(AdsUtils.InterstitialAdType type) {
        return applovinAds.get(type);
    }

    /**
     * Unlike setAdMobAd, a null ad is stored as a value instead of removing the key; getApplovinAd
     * returns null in both cases.
     */
    public static void setApplovinAd(@Nullable MaxInterstitialAd ad, AdsUtils.InterstitialAdType type) {
        applovinAds.put(type, ad);
    }

    /**
     * Builds on the current count: starting from no entry, the first call stores and returns 1 and
     * the second returns 2.
     */
    public static int incrementApplovinRetryAttempt(AdsUtils.InterstitialAdType type) {
        int next = getApplovinRetryAttempt(type) + 1;
        applovinRetryAttempts.put(type, next);
        return next;
    }

    public static int getApplovinRetryAttempt(AdsUtils.InterstitialAdType type) {
        Integer attempts = applovinRetryAttempts.get(type);
        return attempts != null ? attempts : 0;
    }

    public static void resetApplovinRetryAttempt(AdsUtils.InterstitialAdType type) {
        applovinRetryAttempts.remove(type);
    }

    // -----------------------------------------------------------------------
    // Shared: showAds listener pending completion
    // -----------------------------------------------------------------------

    private static final Map<AdsUtils.InterstitialAdType, ShowAdsListener> showAdsListeners = new EnumMap<>(AdsUtils.InterstitialAdType.class);

    public static void setShowAdsListener(@Nullable ShowAdsListener listener, AdsUtils.InterstitialAdType type) {
        if (listener != null)
            showAdsListeners.put(type, listener);
        else
            showAdsListeners.remove(type);
    }

    /**
     * The listener is removed before onDone runs, so it fires at most once, and a repeat call for
     * the same type does nothing.
     */
    public static void notifyShowAdsDone(AdsUtils.InterstitialAdType type) {
        ShowAdsListener listener = showAdsListeners.remove(type);
        if (listener != null)
            listener.onDone();
    }

    // -----------------------------------------------------------------------
    // Currently showing Activity
    // -----------------------------------------------------------------------

    private static WeakReference<BaseActivity> showingActivity = new WeakReference<>(null);

    /**
     * The Activity currently registered as showing an interstitial. Backed by a
     * {@code WeakReference} so it does not extend the lifetime of the Activity.
     */
    @Nullable
    public static BaseActivity getShowingActivity() {
        // Returns null if no activity was set or the referenced activity has been garbage
        // collected.
        return showingActivity.get();
    }

    /**
     * Passing null installs an empty reference, so getShowingActivity returns null afterwards.
     */
    public static void setShowingActivity(@Nullable BaseActivity activity) {
        showingActivity = new WeakReference<>(activity);
    }

    private InterstitialAdsCache() {
    }
}

package com.sylenix.frogweather.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.sylenix.frogweather.Constants;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.activities.BaseActivity;
import com.sylenix.frogweather.ads.listeners.ShowAdsListener;
import com.sylenix.frogweather.billing.BillingManager;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.FirebaseAnalyticsUtils;
import com.sylenix.frogweather.utils.FirebaseRemoteConfigUtils;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.LocationUtils;
import com.sylenix.frogweather.utils.Log;

import java.util.concurrent.TimeUnit;

/**
 * Decides which ads may be shown and loads and shows the startup interstitial. No ad is ever shown
 * to a user who owns the ads remover subscription.
 */
public class AdsUtils {

    private static final String TAG = "AdsUtils";
    private static final String ADS_REMOVER_PRODUCT = "no_ads";
    /**
     * A loaded AdMob interstitial older than this is not shown.
     */
    private static final long ADMOB_INTERSTITIAL_EXPIRATION_MS = TimeUnit.HOURS.toMillis(1);
    private static final int MAX_APPLOVIN_RETRY_EXPONENT = 6;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static boolean interstitialAdShowedInSession;

    public enum BannerSize {
        STANDARD_BANNER(AdSize.BANNER),
        BIG_BANNER(AdSize.MEDIUM_RECTANGLE);

        private final AdSize adSize;

        BannerSize(AdSize adSize) {
            this.adSize = adSize;
        }

        public AdSize getAdSize() {
            return adSize;
        }
    }

    public enum AdViewStatus {
        PAUSE, RESUME, DESTROY, GONE
    }

    public enum InterstitialAdType {
        STARTUP
    }

    /**
     * Which network's startup ad may be shown.
     */
    public enum StartupAdAdType {
        ANY, ADMOB, APPLOVIN
    }

    /**
     * Starts a new session in which no interstitial has been shown yet.
     */
    public static void initInterstitialAdShowedInSession() {
        interstitialAdShowedInSession = false;
    }

    /**
     * True when the user owns the ads remover, either in the purchases loaded in this run or in
     * the products saved from earlier ones.
     */
    private static boolean isAdsRemoverOwned(Context context) {
        return BillingManager.getInstance().isAdsRemoverSubscriptionOwned()
                || HiddenSettingsUtils.isOwnedProduct(ADS_REMOVER_PRODUCT, context);
    }

    /**
     * Never for an ads remover owner; otherwise always when forced, or when a banner network is
     * enabled for the user's country.
     */
    public static boolean isBannerAdToShow(boolean forceAds, Context context) {
        if (context == null || isAdsRemoverOwned(context)) {
            return false;
        }
        return forceAds || isAdMobBannerEnabledByLocation(context) || isApplovinBannerEnabledByLocation(context);
    }

    public static boolean isAdMobBannerEnabledByLocation(Context context) {
        return getAdsEnabler(context).getAdMob().getBanner().isEnabledIn(LocationUtils.getRequestCountry(context));
    }

    public static boolean isApplovinBannerEnabledByLocation(Context context) {
        return getAdsEnabler(context).getApplovin().getBanner().isEnabledIn(LocationUtils.getRequestCountry(context));
    }

    public static boolean isApplovinBannerEnabled(Context context) {
        return getAdsEnabler(context).getApplovin().getBanner().isEnabled();
    }

    /**
     * Shows a banner in the container unless banners are not to be shown, which is checked again
     * here because the user may have bought the ads remover since the row was added.
     */
    public static void createBannerView(ViewGroup container, BannerSize bannerSize, int bannerTag, Activity activity) {
        if (isBannerAdToShow(Constants.DEBUG_BANNER_ADS, activity)) {
            BannerAdsManager.showBanner(container, bannerSize, bannerTag, activity);
        }
    }

    /**
     * A request for an AdMob ad; video ads play muted when the device is muted.
     */
    public static AdRequest getAdrequest(boolean isMuted) {
        MobileAds.setAppMuted(isMuted);
        return new AdRequest.Builder().build();
    }

    public static void logMediationInfo(ResponseInfo responseInfo) {
        if (responseInfo != null) {
            Log.d(TAG, "Ad served by " + responseInfo.getMediationAdapterClassName());
        }
    }

    /**
     * Never for an ads remover owner or once an interstitial was shown in this session; otherwise
     * always when forced, or when an interstitial network is enabled for the user's country and
     * the interval since the last startup interstitial has passed.
     */
    public static boolean isStartupAdToShow(boolean forceAds, Context context) {
        if (isAdsRemoverOwned(context) || interstitialAdShowedInSession) {
            return false;
        }
        if (forceAds) {
            return true;
        }
        FirebaseRemoteConfigUtils.AdsEnabler adsEnabler = getAdsEnabler(context);
        String country = LocationUtils.getRequestCountry(context);
        if (!adsEnabler.getAdMob().getInterstitial().isEnabledIn(country)
                && !adsEnabler.getApplovin().getInterstitial().isEnabledIn(country)) {
            return false;
        }
        long lastTime = HiddenSettingsUtils.getLastStartupInterstitialTime(context);
        return lastTime < 0 || System.currentTimeMillis() - lastTime
                >= TimeUnit.MINUTES.toMillis(adsEnabler.getStartupInterstitialIntervalInMin());
    }

    /**
     * Loads the startup interstitial from AdMob, or from AppLovin when AdMob is off for the
     * user's country or fails to load.
     */
    public static void loadStartupInterstitialAd(Activity activity) {
        FirebaseRemoteConfigUtils.AdsEnabler adsEnabler = getAdsEnabler(activity);
        String country = LocationUtils.getRequestCountry(activity);
        if (adsEnabler.getAdMob().getInterstitial().isEnabledIn(country)) {
            loadAdMobInterstitial(InterstitialAdType.STARTUP, activity);
        } else if (adsEnabler.getApplovin().getInterstitial().isEnabledIn(country)) {
            loadApplovinInterstitial(InterstitialAdType.STARTUP, activity);
        }
    }

    /**
     * Shows a loaded startup interstitial of the allowed networks, AdMob first. The listener is
     * called once the ad is closed or could not be shown, or at once when none is ready.
     */
    public static void showStartupAdIfAvailable(StartupAdAdType startupAdAdType, ShowAdsListener listener, Activity activity) {
        InterstitialAdType type = InterstitialAdType.STARTUP;
        if (!isAdsRemoverOwned(activity)) {
            InterstitialAd adMobAd = InterstitialAdsCache.getAdMobAd(type);
            if (startupAdAdType != StartupAdAdType.APPLOVIN && adMobAd != null
                    && System.currentTimeMillis() - InterstitialAdsCache.getAdMobLoadTime(type) < ADMOB_INTERSTITIAL_EXPIRATION_MS) {
                showAdMobInterstitial(adMobAd, type, listener, activity);
                return;
            }
            MaxInterstitialAd applovinAd = InterstitialAdsCache.getApplovinAd(type);
            if (startupAdAdType != StartupAdAdType.ADMOB && applovinAd != null && applovinAd.isReady()) {
                InterstitialAdsCache.setShowAdsListener(listener, type);
                setShowingActivity(activity);
                applovinAd.showAd();
                return;
            }
        }
        Log.d(TAG, "No startup ad to show");
        listener.onDone();
    }

    private static FirebaseRemoteConfigUtils.AdsEnabler getAdsEnabler(Context context) {
        return FirebaseRemoteConfigUtils.getInstance(context).getAdsEnabler();
    }

    private static void loadAdMobInterstitial(InterstitialAdType type, Activity activity) {
        if (InterstitialAdsCache.isAdMobLoading(type)) {
            return;
        }
        InterstitialAdsCache.setAdMobLoading(true, type);
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_admob_unit_id),
                getAdrequest(AppUtils.isMuted(activity)), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        InterstitialAdsCache.setAdMobLoading(false, type);
                        InterstitialAdsCache.setAdMobAd(interstitialAd, type);
                        logMediationInfo(interstitialAd.getResponseInfo());
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        InterstitialAdsCache.setAdMobLoading(false, type);
                        InterstitialAdsCache.setAdMobAd(null, type);
                        Log.d(TAG, "AdMob interstitial onAdFailedToLoad: " + loadAdError.getMessage());
                        FirebaseAnalyticsUtils.logEvent("ads_admob_interstitial_load_failed", null, activity);
                        if (getAdsEnabler(activity).getApplovin().getInterstitial()
                                .isEnabledIn(LocationUtils.getRequestCountry(activity))) {
                            loadApplovinInterstitial(type, activity);
                        }
                    }
                });
    }

    private static void showAdMobInterstitial(InterstitialAd ad, InterstitialAdType type, ShowAdsListener listener, Activity activity) {
        InterstitialAdsCache.setShowAdsListener(listener, type);
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                onInterstitialShown(activity);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                onInterstitialClosed(type);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Log.d(TAG, "AdMob interstitial failed to show: " + adError.getMessage());
                onInterstitialClosed(type);
            }
        });
        // An interstitial is shown only once.
        InterstitialAdsCache.setAdMobAd(null, type);
        setShowingActivity(activity);
        ad.show(activity);
    }

    /**
     * Failed loads are retried after 2, 4, 8 ... up to 64 seconds.
     */
    private static void loadApplovinInterstitial(InterstitialAdType type, Activity activity) {
        MaxInterstitialAd ad = InterstitialAdsCache.getApplovinAd(type);
        if (ad == null) {
            // The listener outlives the activity, so it keeps only the application context.
            Context appContext = activity.getApplicationContext();
            MaxInterstitialAd newAd = new MaxInterstitialAd(activity.getString(R.string.INTERSTITIAL_APPLOVIN_UNIT_ID), activity);
            newAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    InterstitialAdsCache.resetApplovinRetryAttempt(type);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    int attempt = InterstitialAdsCache.incrementApplovinRetryAttempt(type);
                    long delayMs = TimeUnit.SECONDS.toMillis(1L << Math.min(MAX_APPLOVIN_RETRY_EXPONENT, attempt));
                    Log.d(TAG, "AppLovin interstitial onAdLoadFailed: " + maxError.getMessage() + ", retry in " + delayMs + " ms");
                    FirebaseAnalyticsUtils.logEvent("ads_applovin_interstitial_load_failed", null, appContext);
                    mainHandler.postDelayed(newAd::loadAd, delayMs);
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    onInterstitialShown(appContext);
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    onInterstitialClosed(type);
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    Log.d(TAG, "AppLovin interstitial onAdDisplayFailed: " + maxError.getMessage());
                    onInterstitialClosed(type);
                }
            });
            InterstitialAdsCache.setApplovinAd(newAd, type);
            ad = newAd;
        }
        if (!ad.isReady()) {
            ad.loadAd();
        }
    }

    private static void setShowingActivity(Activity activity) {
        InterstitialAdsCache.setShowingActivity(activity instanceof BaseActivity ? (BaseActivity) activity : null);
    }

    private static void onInterstitialShown(Context context) {
        interstitialAdShowedInSession = true;
        HiddenSettingsUtils.saveLastStartupInterstitialTime(context);
        HiddenSettingsUtils.saveLastFullscreenAdTime(context);
        FirebaseAnalyticsUtils.logEvent("ads_startup_interstitial_shown", null, context);
    }

    private static void onInterstitialClosed(InterstitialAdType type) {
        InterstitialAdsCache.setShowingActivity(null);
        InterstitialAdsCache.notifyShowAdsDone(type);
    }
}

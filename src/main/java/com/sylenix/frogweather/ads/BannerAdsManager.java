package com.sylenix.frogweather.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.sylenix.frogweather.Constants;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.billing.BillingUtils;
import com.sylenix.frogweather.models.ScreenSize;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.FirebaseAnalyticsUtils;
import com.sylenix.frogweather.utils.FirebaseCrashlyticsUtils;
import com.sylenix.frogweather.utils.FirebaseRemoteConfigUtils;
import com.sylenix.frogweather.utils.Log;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Handles the display, lifecycle, and fallback logic for banner advertisements.
 * <p>
 * Features:
 * - Tracks active banners per Activity so loaded banners can be reused.
 * - Manages loading and fallback strategies (AdMob -> AppLovin).
 * - Handles visibility and lifecycle (pause, resume, destroy) of banners.
 * - Adds a "Remove Ads" button to banner containers when appropriate.
 */
public final class BannerAdsManager {
    private static final String TAG = "BannerAdsManager";

    // Stores banner views and containers in use, scoped to Activity lifecycle
    private static final Map<Activity, ActivityBanners> activitiesBanners = new HashMap<>();

    private BannerAdsManager() {
    }

    /**
     * Requests and shows a banner if allowed by configuration and location rules.
     *
     * @param container  ViewGroup where the banner will be placed
     * @param bannerSize BannerSize enum (standard, big, etc.)
     * @param bannerTag  Tag for this banner (must be unique per screen)
     * @param activity   Context for loading ads
     */
    public static void showBanner(ViewGroup container, AdsUtils.BannerSize bannerSize, int bannerTag, Activity activity) {
        // AdMob takes precedence when both are allowed for the location. If neither is allowed,
        // nothing happens: the container is not tagged or registered, and any banner already in it
        // stays.
        if (AdsUtils.isAdMobBannerEnabledByLocation(activity)) {
            showBanner(container, bannerSize, bannerTag, activity, true, activity.getString(R.string.banner_admob_unit_id));
        } else if (AdsUtils.isApplovinBannerEnabledByLocation(activity)) {
            showBanner(container, bannerSize, bannerTag, activity, false, activity.getString(R.string.BANNER_APPLOVIN_BANNER_UNIT_ID));
        }
    }

    /**
     * Requests a banner from the specified provider and manages its placement and caching.
     *
     * @param container  Parent view for the banner.
     * @param bannerSize Requested banner size.
     * @param bannerTag  Unique tag for this banner.
     * @param activity   Activity context.
     * @param isAdMob    Whether to use AdMob (true) or AppLovin (false).
     * @param adUnitId   Ad unit ID for the selected provider.
     */
    static void showBanner(ViewGroup container, AdsUtils.BannerSize bannerSize, int bannerTag, Activity activity,
                           boolean isAdMob, String adUnitId) {
        // Per-Activity state is created on first use. The map keeps a strong reference to the
        // Activity until a DESTROY for it or a GONE clears the entry.
        ActivityBanners activityBanners = activitiesBanners.get(activity);
        if (activityBanners == null) {
            activityBanners = new ActivityBanners();
            activitiesBanners.put(activity, activityBanners);
        }

        // Tag this container for retrieval in callbacks
        container.setTag(R.id.banner_tag, bannerTag);
        // The container keeps the last tag placed in it. If another tag reuses the container,
        // getBannerContainer stops returning it for the old tag, so late callbacks for that tag
        // cannot draw into it.
        activityBanners.containers.put(bannerTag, container);

        // If a loaded banner for this tag exists, reuse it
        View adView = activityBanners.adViews.get(bannerTag);
        // Only a loaded banner is reused. An unloaded view still waiting on its request falls
        // through without being recreated, and onBannerLoaded attaches it when the load succeeds.
        if (adView != null && isLoaded(adView)) {
            Log.d(TAG, "Banner tag shown again:" + bannerTag);
            addBannerView(adView, container, activity);
            // Runs after attaching, so the old creative stays visible while the replacement loads.
            reloadIfExpired(adView, bannerTag, activity);
            return;
        }

        // Clears a banner of a different tag so it isn't left on screen while this tag's ad loads.
        removeBannerOfOtherTag(container);

        if (adView == null) {
            Log.d(TAG, "Banner tag created:" + bannerTag + (isAdMob ? " admob" : " applovin"));
            if (isAdMob) {
                adView = createAdMobBanner(adUnitId, bannerSize, bannerTag, activity);
            } else {
                adView = createApplovinBanner(adUnitId, bannerSize, bannerTag, activity);
            }
            // The load callbacks act only when this map still holds this exact view for the tag. A
            // view not stored here would never be attached or cleaned up.
            activityBanners.adViews.put(bannerTag, adView);
        }
    }

    /**
     * Applies a state change to all currently active banners.
     * Handles pausing, resuming, destroying, or hiding banners based on the status.
     *
     * @param adViewStatus The desired state for the banners.
     * @param activity     (Optional) The specific Activity tree to limit the action to.
     */
    public static void refreshAllBanners(AdsUtils.AdViewStatus adViewStatus, Activity activity) {
        try {
            // GONE ignores the activity argument. It hides and destroys banners of every Activity
            // and drops all state, including the container registrations.
            if (adViewStatus == AdsUtils.AdViewStatus.GONE) {
                for (ActivityBanners activityBanners : activitiesBanners.values()) {
                    for (View adView : activityBanners.adViews.values()) {
                        setAdViewVisibility(adView, View.GONE);
                        destroyBanner(adView);
                    }
                }
                activitiesBanners.clear();
            } else if (adViewStatus == AdsUtils.AdViewStatus.DESTROY) {
                // Removing the entry also releases the reference to the Activity held as the map
                // key.
                ActivityBanners activityBanners = activitiesBanners.remove(activity);
                if (activityBanners != null) {
                    for (View adView : activityBanners.adViews.values()) {
                        destroyBanner(adView);
                    }
                }
            } else {
                // Any status other than GONE, DESTROY or PAUSE resumes. With a null activity,
                // every tracked Activity is affected.
                boolean toPause = adViewStatus == AdsUtils.AdViewStatus.PAUSE;
                for (View adView : getAdViews(activity)) {
                    if (adView instanceof AdView) {
                        AdView adMobView = (AdView) adView;
                        if (toPause) {
                            adMobView.pause();
                        } else {
                            adMobView.resume();
                        }
                    } else if (adView instanceof MaxAdView) {
                        MaxAdView applovinView = (MaxAdView) adView;
                        if (toPause) {
                            // AppLovin views are paused by stopping their auto-refresh cycle
                            // rather than through a pause call.
                            applovinView.stopAutoRefresh();
                        } else {
                            applovinView.startAutoRefresh();
                        }
                    }
                }
            }
            Log.d(TAG, "refreshAllBanners: " + adViewStatus);
        } catch (Throwable e) {
            Log.e(TAG, "refreshAllBanners error", e);
        }
    }

    /**
     * Resumes all active AppLovin banners by starting their auto-refresh cycle.
     */
    public static void resumeApplovinBanners() {
        // Spans all Activities and leaves AdMob banners untouched.
        for (View adView : getAdViews(null)) {
            if (adView instanceof MaxAdView) {
                ((MaxAdView) adView).startAutoRefresh();
            }
        }
    }

    /**
     * Updates the visibility of "Remove Ads" buttons across all banners.
     */
    public static void refreshRemoveAdsBtnVisibility() {
        try {
            for (View adView : getAdViews(null)) {
                // A null parent means the banner is not attached, either still loading or
                // detached.
                ViewGroup bannerContainer = (ViewGroup) adView.getParent();
                if (bannerContainer == null) {
                    continue; //Ad View not showing
                }
                // The tag string must match the one set in addBannerView.
                View removePurchaseBtn = bannerContainer.findViewWithTag("remove_ads_button");
                if (removePurchaseBtn != null) {
                    removePurchaseBtn.setVisibility(BillingUtils.isGoPremiumBillingAvailable() ?
                            View.VISIBLE : View.GONE);
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "refreshRemoveAdsBtnVisibility error", e);
        }
    }

    /**
     * Creates and loads an AdMob banner view for the specified size, tag, and ad unit.
     *
     * @param adUnitId   AdMob ad unit id
     * @param bannerSize requested display size
     * @param bannerTag  unique identifier
     * @param activity   current context
     * @return a loaded or loading AdMob banner view
     */
    private static AdView createAdMobBanner(String adUnitId, AdsUtils.BannerSize bannerSize,
                                            int bannerTag, Activity activity) {
        AdSize adSize = bannerSize.getAdSize();

        // A BIG_BANNER takes the full screen width in dp when remote config enables inline
        // adaptive and the tag is not excluded. Otherwise it uses a fixed inline adaptive size 320
        // wide with a maximum height of 500. Other sizes keep bannerSize.getAdSize().
        if (bannerSize == AdsUtils.BannerSize.BIG_BANNER
                && canShowAdaptiveBanner(FirebaseRemoteConfigUtils.getInstance(activity)
                .getAdsEnabler().getAdMob().getBanner().isInlineAdaptive(), bannerTag)) {
            adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity,
                    new ScreenSize(activity).getWidthDp());
        } else if (bannerSize == AdsUtils.BannerSize.BIG_BANNER) {
            adSize = AdSize.getInlineAdaptiveBannerAdSize(320, 500);
        }

        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                onBannerLoaded(adView, bannerTag, activity);
                AdsUtils.logMediationInfo(adView.getResponseInfo());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                Log.d(TAG, "AdMob banner onAdFailedToLoad: " + adError.getMessage());
                FirebaseAnalyticsUtils.logEvent("ads_admod_banner_load_failed", null, activity);

                StringBuilder errorMsg = new StringBuilder("BannerAd (adMob): onAdFailedToLoad \n" + adError.getMessage() + "\n");
                // Falls back only when this view was the current unloaded banner for the tag.
                // Because onBannerFailedToLoad has already removed the entry, the showBanner call
                // below finds no view and creates a new AppLovin one.
                if (onBannerFailedToLoad(adView, bannerTag, activity)) {
                    String bannerUnitId = activity.getString(R.string.BANNER_APPLOVIN_BANNER_UNIT_ID);
                    if (AdsUtils.isApplovinBannerEnabled(activity)) {
                        errorMsg.append(" > showing applovin banner as fallback");
                        // Null when the container is gone or now belongs to another tag. In that
                        // case no fallback is requested.
                        ViewGroup container = getBannerContainer(bannerTag, activity);
                        if (container != null) {
                            showBanner(container, bannerSize,
                                    bannerTag, activity, false, bannerUnitId);
                        }
                    }
                }

                FirebaseCrashlyticsUtils.recordException("ads_event",
                        "ads_admod_banner_load_failed", "onAdFailedToLoad: " + adError
                                + ". Manufacturer:" + AppUtils.deviceManufacturer
                                + " Device name:" + AppUtils.deviceName
                                + " Android Version:" + AppUtils.androidVersion,
                        new RuntimeException(errorMsg.toString()));
            }
        };

        adView.setAdListener(adListener);
        // A load that throws is only logged. The unloaded view is still returned and stored for
        // the tag.
        try {
            adView.loadAd(AdsUtils.getAdrequest(AppUtils.isMuted(activity)));
        } catch (Throwable e) {
            Log.e(TAG, "AdMob banner load error, tag:" + bannerTag, e);
        }
        return adView;
    }

    /**
     * Creates and loads an AppLovin banner view.
     * <p>
     * Selection logic:
     * - STANDARD_BANNER uses MaxAdFormat.BANNER
     * - BIG_BANNER tries inline-adaptive MREC, falls back to standard MREC
     */
    private static MaxAdView createApplovinBanner(String adUnitId, AdsUtils.BannerSize bannerSize,
                                                  int bannerTag, Activity activity) {
        MaxAdView adView;
        MaxAdFormat bannerFormat;

        // STANDARD_BANNER maps to BANNER. Every other size maps to MREC, adaptive or not.
        if (bannerSize == AdsUtils.BannerSize.STANDARD_BANNER) {
            bannerFormat = MaxAdFormat.BANNER;
            adView = new MaxAdView(adUnitId, bannerFormat);
        } else if (canShowAdaptiveBanner(FirebaseRemoteConfigUtils.getInstance(activity).getAdsEnabler()
                .getApplovin().getBanner().isInlineAdaptive(), bannerTag)) {
            bannerFormat = MaxAdFormat.MREC;
            MaxAdViewConfiguration config = MaxAdViewConfiguration.builder()
                    .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.INLINE)
                    .build();
            adView = new MaxAdView(adUnitId, bannerFormat, config);
        } else {
            bannerFormat = MaxAdFormat.MREC;
            adView = new MaxAdView(adUnitId, bannerFormat);
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        adView.setLayoutParams(lp);

        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                onBannerLoaded(adView, bannerTag, activity);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Log.d(TAG, "Applovin banner onAdLoadFailed:" + maxError.getMessage());
                FirebaseAnalyticsUtils.logEvent("ads_applovin_banner_load_failed", null, activity);

                FirebaseCrashlyticsUtils.recordException("ads_event",
                        "ads_applovin_banner_load_failed", "onAdFailedToLoad: " + maxError
                                + ". Manufacturer:" + AppUtils.deviceManufacturer
                                + " Device name:" + AppUtils.deviceName
                                + " Android Version:" + AppUtils.androidVersion,
                        new RuntimeException("BannerAd (Applovin): onAdFailedToLoad"));

                onBannerFailedToLoad(adView, bannerTag, activity);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Log.d(TAG, "Applovin banner onAdDisplayFailed " + maxError.getMessage());
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {
            }
        });

        try {
            adView.loadAd();
        } catch (Throwable e) {
            Log.e(TAG, "Applovin banner load error, tag:" + bannerTag, e);
        }
        return adView;
    }

    /**
     * Automatically reloads the banner ad if the creative has expired based on Firebase Remote Config.
     */
    private static void reloadIfExpired(View adView, int bannerTag, Activity activity) {
        int bannerExpInSec = FirebaseRemoteConfigUtils.getInstance(activity).getAdsEnabler().getBannerExpirationInSec();
        Object loadTimeInMillis = adView.getTag(R.id.banner_load_time_tag);
        // All three conditions must hold: a positive expiry, a recorded load time, and enough
        // elapsed time. For example, with an expiry of 60 s, a banner loaded 61000 ms ago reloads
        // and one loaded 59000 ms ago does not.
        if (bannerExpInSec > 0 && loadTimeInMillis instanceof Long
                && System.currentTimeMillis() - (long) loadTimeInMillis >= TimeUnit.SECONDS.toMillis(bannerExpInSec)) {

            // add time now with delta, so we can avoid making more than 1 request in a defined delta
            adView.setTag(R.id.banner_load_time_tag, System.currentTimeMillis());

            Log.d(TAG, "Banner tag expired, loading a new ad:" + bannerTag);
            try {
                if (adView instanceof AdView) {
                    ((AdView) adView).loadAd(AdsUtils.getAdrequest(AppUtils.isMuted(activity)));
                } else if (adView instanceof MaxAdView) {
                    ((MaxAdView) adView).loadAd();
                }
            } catch (Throwable e) {
                Log.e(TAG, "Banner reload error, tag:" + bannerTag, e);
            }
        }
    }

    // --- Helper Logic ---

    /**
     * Standard callback to mark a banner as successfully loaded.
     */
    private static void onBannerLoaded(View adView, int bannerTag, Activity activity) {
        // The loaded flag is never cleared. A later failed reload leaves the view counted as
        // loaded, so it stays in place.
        adView.setTag(R.id.banner_loaded_tag, true);
        // Record the time the ad is loaded, so we can avoid loading in case result received
        // at the same moment
        adView.setTag(R.id.banner_load_time_tag, System.currentTimeMillis());

        ActivityBanners activityBanners = activitiesBanners.get(activity);
        // Attaches only when three things hold. The view must not already be attached, as after a
        // reload of a showing banner. Its Activity must still be tracked. And it must still be the
        // current view for the tag, so views replaced by a fallback are ignored.
        if (adView.getParent() == null && activityBanners != null && activityBanners.adViews.get(bannerTag) == adView) {
            ViewGroup container = getBannerContainer(bannerTag, activity);
            if (container != null) {
                addBannerView(adView, container, activity);
            } else {
                Log.d(TAG, "Banner tag loaded, container not available:" + bannerTag);
            }
        }
    }

    /**
     * Standard callback for handling failed loads and cleaning up resources.
     *
     * @return {@code true} if the failure was processed (banner was active and is now removed).
     */
    private static boolean onBannerFailedToLoad(View adView, int bannerTag, Activity activity) {
        ActivityBanners activityBanners = activitiesBanners.get(activity);
        // Failures of an already-loaded banner, such as a failed refresh or reload, are ignored
        // and keep the old creative.
        if (!isLoaded(adView) && activityBanners != null && activityBanners.adViews.get(bannerTag) == adView) {
            activityBanners.adViews.remove(bannerTag);
            destroyBanner(adView);
            return true;
        }
        return false;
    }

    /**
     * Retrieves the ViewGroup container currently registered for the given tag.
     */
    private static ViewGroup getBannerContainer(int bannerTag, Activity activity) {
        ViewGroup container;
        ActivityBanners activityBanners = activitiesBanners.get(activity);
        if (activityBanners != null) {
            container = activityBanners.containers.get(bannerTag);
        } else {
            container = null;
        }
        // Rejects a container whose current tag is a different banner's.
        if (container != null && Integer.valueOf(bannerTag).equals(container.getTag(R.id.banner_tag))) {
            return container;
        }
        return null;
    }

    /**
     * Checks if an adaptive banner should be used, taking exclusions into account.
     */
    private static boolean canShowAdaptiveBanner(boolean isInlineAdaptive, int bannerTag) {
        // The tag is boxed to Integer for the lookup in the exclusion set.
        return isInlineAdaptive && !Constants.NO_ADAPTIVE_BANNER_TAGS.contains(bannerTag);
    }

    /**
     * Checks the "loaded" tag for a banner view.
     */
    private static boolean isLoaded(View adView) {
        // Also returns false for views that never had the tag set.
        return Boolean.TRUE.equals(adView.getTag(R.id.banner_loaded_tag));
    }

    /**
     * Checks if a given View is a recognized ad view type.
     */
    private static boolean isBannerView(View view) {
        return view instanceof AdView || view instanceof MaxAdView;
    }

    /**
     * Returns all active ad views, optionally scoped by Activity.
     *
     * @param activity (Optional) Limits the search to this activity's tree.
     */
    private static List<View> getAdViews(Activity activity) {
        List<View> adViews = new ArrayList<>();
        for (Map.Entry<Activity, ActivityBanners> entry : activitiesBanners.entrySet()) {
            // A null activity matches every tracked Activity.
            if (activity == null || activity.equals(entry.getKey())) {
                adViews.addAll(entry.getValue().adViews.values());
            }
        }
        return adViews;
    }

    /**
     * Removes ad views if a different banner is about to be placed into the same container view.
     */
    private static void removeBannerOfOtherTag(ViewGroup adContainer) {
        // Only the first child is checked. addBannerView always adds the ad view before the
        // remove-ads button, so the ad view is child 0.
        if (adContainer.getChildCount() > 0 && isBannerView(adContainer.getChildAt(0))) {
            adContainer.removeAllViews(); //different tag, remove old one before adding new
        }
    }

    /**
     * Cleans up a banner view by removing it from its parent and calling its destroy method.
     */
    private static void destroyBanner(View adView) {
        // Detaches first so the container doesn't keep a destroyed view.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }
        if (adView instanceof AdView) {
            ((AdView) adView).destroy();
        } else if (adView instanceof MaxAdView) {
            ((MaxAdView) adView).destroy();
        }
    }

    /**
     * Adds the ad view to the target container, also adding the conditional remove ads button.
     */
    private static void addBannerView(View adView, ViewGroup container, Activity activity) {
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            // A View can have only one parent. addView below throws IllegalStateException if it is
            // still attached elsewhere.
            parent.removeView(adView); //just in case
        }

        // Also drops any previous remove-ads button, so repeated calls never stack buttons.
        container.removeAllViews();
        container.addView(adView);

        //add remove ads button when the no-ads purchase is enabled
        if (FirebaseRemoteConfigUtils.getInstance(activity).isNoAdsPurchaseEnabled()) {
            AppCompatButton btnRemoveAds = new AppCompatButton(activity);
            btnRemoveAds.setTag("remove_ads_button");
            btnRemoveAds.setText(activity.getString(R.string.remove_ads));
            btnRemoveAds.setTextColor(activity.getColor(R.color.confirm_color));
            btnRemoveAds.setTextSize(14);
            btnRemoveAds.setBackgroundResource(R.drawable.very_rounded_corners);
            btnRemoveAds.setCompoundDrawablePadding(8);
            // setPadding and the margins below are raw pixels. setTextSize(14) is in sp.
            btnRemoveAds.setPadding(50, 4, 50, 4);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            int margin = 40;
            lp.topMargin = margin;
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            lp.bottomMargin = 80;
            btnRemoveAds.setLayoutParams(lp);

            btnRemoveAds.setOnClickListener(v -> BillingUtils.showSubscriptionSelectionDialog("no_ads", activity));

            // The visibility is set here once and updated afterwards by
            // refreshRemoveAdsBtnVisibility.
            int visibility = BillingUtils.isGoPremiumBillingAvailable() ? View.VISIBLE : View.GONE;
            btnRemoveAds.setVisibility(visibility);

            container.addView(btnRemoveAds);
        }
        // Also makes the container visible again, since a previous GONE may have hidden it.
        setAdViewVisibility(adView, View.VISIBLE);
    }

    /**
     * Sets the visibility of both the parent container and the ad view itself.
     */
    private static void setAdViewVisibility(View adView, int visibility) {
        // The container is hidden too, so its space collapses along with the banner.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.setVisibility(visibility);
        }
        adView.setVisibility(visibility);
    }

    /**
     * Holds all banner-related state for one Activity.
     */
    private static class ActivityBanners {
        // Maps banner tag to the latest registered ad view
        final Map<Integer, View> adViews = new HashMap<>();
        // Maps banner tag to the registered banner container
        final Map<Integer, ViewGroup> containers = new HashMap<>();
    }
}

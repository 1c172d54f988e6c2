package com.sylenix.frogweather.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.gson.Gson;
import com.sylenix.frogweather.tasks.FrogImagesSyncWorker;
import com.sylenix.frogweather.utils.holidays.SpecialPeriod;
import com.sylenix.frogweather.utils.holidays.SpecialPeriodType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's remote settings. Each value has an in-code default that an entry with the same key in
 * the PREFS_NAME preferences file, where fetchRemoteConfig keeps the activated remote values,
 * overrides. Values are read at every call, so a fetched value applies at once.
 */
public class FirebaseRemoteConfigUtils {

    private static final String TAG = "FirebaseRemoteConfigUtils";
    public static final String PREFS_NAME = "remote_config";

    private static final String KEY_FROG_IMAGES_VERSION = "frog_images_version";
    private static final String KEY_SHARE_WEATHER_ENABLED = "share_weather_enabled";
    private static final String KEY_API_CLIENT_KEY = "api_client_key";
    private static final String KEY_DAY_SUMMARY_ENABLED = "day_summary_enabled";
    private static final String KEY_IN_APP_REVIEW_ENABLED = "in_app_review_enabled";
    private static final String KEY_IN_APP_REVIEW_DAYS_BEFORE_ASK = "in_app_review_days_before_ask";
    private static final String KEY_NO_ADS_PURCHASE_ENABLED = "no_ads_purchase_enabled";
    /**
     * JSON of AdsEnabler; fields left out keep their defaults.
     */
    private static final String KEY_ADS_ENABLER = "ads_enabler";

    private static final Gson gson = new Gson();
    private static FirebaseRemoteConfigUtils instance;

    private final Context context;
    private final SharedPreferences prefs;

    private FirebaseRemoteConfigUtils(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseRemoteConfigUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseRemoteConfigUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Fetches and activates the remote values, keeps the activated ones in the preferences file
     * and then syncs the frog images when their version has changed.
     */
    public void fetchRemoteConfig() {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.e(TAG, "fetchRemoteConfig failed", task.getException());
                return;
            }
            SharedPreferences.Editor editor = prefs.edit().clear();
            for (Map.Entry<String, FirebaseRemoteConfigValue> entry : FirebaseRemoteConfig.getInstance().getAll().entrySet()) {
                editor.putString(entry.getKey(), entry.getValue().asString());
            }
            editor.commit();
            HiddenSettingsUtils.saveLastRemoteConfigFetchTime(context);
            FrogImagesSyncWorker.syncIfNeeded(context);
        });
    }

    /**
     * 0 means there are no downloadable frog images.
     */
    public long getFrogImagesVersion() {
        return getLong(KEY_FROG_IMAGES_VERSION, 0);
    }

    public boolean isShareWeatherEnabled() {
        return getBoolean(KEY_SHARE_WEATHER_ENABLED, true);
    }

    /**
     * Empty when no key is configured.
     */
    public String getApiClientKey() {
        return getString(KEY_API_CLIENT_KEY, "");
    }

    public boolean isDaySummaryEnabled() {
        return getBoolean(KEY_DAY_SUMMARY_ENABLED, true);
    }

    public boolean isInAppReviewEnabled() {
        return getBoolean(KEY_IN_APP_REVIEW_ENABLED, true);
    }

    public long getInAppReviewDaysBeforeAsk() {
        return getLong(KEY_IN_APP_REVIEW_DAYS_BEFORE_ASK, 7);
    }

    public boolean isNoAdsPurchaseEnabled() {
        return getBoolean(KEY_NO_ADS_PURCHASE_ENABLED, true);
    }

    public AdsEnabler getAdsEnabler() {
        AdsEnabler adsEnabler = fromJson(KEY_ADS_ENABLER, AdsEnabler.class);
        return adsEnabler != null ? adsEnabler : new AdsEnabler();
    }

    /**
     * The period set under the type's remote config key as JSON, such as
     * {"startDate":"yyyy-02-10","endDate":"yyyy-02-14"}, or null when none is set.
     */
    public SpecialPeriod getSpecialPeriod(SpecialPeriodType type) {
        return fromJson(type.getRemoteConfigKey(), SpecialPeriod.class);
    }

    private String getString(String key, String defaultValue) {
        Object value = prefs.getAll().get(key);
        return value != null ? String.valueOf(value) : defaultValue;
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        return value != null ? Boolean.parseBoolean(value.trim()) : defaultValue;
    }

    private long getLong(String key, long defaultValue) {
        return (long) CalcUtils.parseDouble(getString(key, null), defaultValue);
    }

    /**
     * Null when the key is missing or its JSON does not parse.
     */
    private <T> T fromJson(String key, Class<T> type) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "Invalid value for " + key + ": " + json, e);
            return null;
        }
    }

    /**
     * Which ad networks and formats are on, and their timings.
     */
    public static class AdsEnabler {
        private AdNetwork adMob = new AdNetwork();
        private AdNetwork applovin = new AdNetwork();
        /**
         * A banner shown again after this many seconds from its load is reloaded; 0 never.
         */
        private int bannerExpirationInSec = 60;
        /**
         * Least time between two startup interstitials.
         */
        private long startupInterstitialIntervalInMin = 240;

        public AdNetwork getAdMob() {
            return adMob != null ? adMob : new AdNetwork();
        }

        public AdNetwork getApplovin() {
            return applovin != null ? applovin : new AdNetwork();
        }

        public int getBannerExpirationInSec() {
            return bannerExpirationInSec;
        }

        public long getStartupInterstitialIntervalInMin() {
            return startupInterstitialIntervalInMin;
        }
    }

    public static class AdNetwork {
        private AdFormat banner = new AdFormat();
        private AdFormat interstitial = new AdFormat();

        public AdFormat getBanner() {
            return banner != null ? banner : new AdFormat();
        }

        public AdFormat getInterstitial() {
            return interstitial != null ? interstitial : new AdFormat();
        }
    }

    public static class AdFormat {
        private boolean enabled = true;
        /**
         * Banners only: use an inline adaptive size.
         */
        private boolean inlineAdaptive = true;
        /**
         * Upper-case ISO country codes where the format is off.
         */
        private List<String> disabledCountries = new ArrayList<>();

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isInlineAdaptive() {
            return inlineAdaptive;
        }

        public boolean isEnabledIn(String country) {
            return enabled && (disabledCountries == null || country == null
                    || !disabledCountries.contains(country.toUpperCase()));
        }
    }
}

/*
 * Runs the splash screen: it sets up settings, billing, remote config and the startup
 * interstitial, shows a frog background, then waits before opening the app. onCreate prepares
 * state and the background once. Every onResume calls startApp, which starts a CountDownTimer of
 * 3000 ms when a startup ad is due and 100 ms otherwise, and onPause cancels that timer. When the
 * timer ends, the ad path shows the ad and goes on only from its onDone callback, with
 * startupAdShowing keeping onResume from starting a second timer meanwhile. startFrog then opens
 * OnboardingActivity when the unit system still needs choosing, or MainActivity after widgets and
 * the refresh alarm are enabled.
 */
package com.sylenix.frogweather.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.sylenix.frogweather.Constants;
import com.sylenix.frogweather.MyApplication;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.WidgetEventsReceiver;
import com.sylenix.frogweather.ads.AdsUtils;
import com.sylenix.frogweather.ads.listeners.ShowAdsListener;
import com.sylenix.frogweather.billing.BillingManager;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.CalcUtils;
import com.sylenix.frogweather.utils.FirebaseAnalyticsUtils;
import com.sylenix.frogweather.utils.FirebaseRemoteConfigUtils;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.TimeUtils;
import com.sylenix.frogweather.utils.UIUtils;
import com.sylenix.frogweather.utils.UnitSystemUtils;

import java.util.ArrayList;
import java.util.List;

public class StartupActivity extends BaseActivity {
    private static final String TAG = StartupActivity.class.getSimpleName();
    private long appStartedAt;
    /**
     * Whole seconds left on the current startup timer, rounded up in onTick and set to 0 in
     * onFinish; it is only logged here.
     */
    private long secondsRemaining;
    /**
     * The timer from the latest startApp call; each resume replaces it and onPause cancels it, so
     * its onFinish does not fire while the activity is paused.
     */
    private CountDownTimer startTimer;
    /**
     * True from the moment the startup ad is requested until its onDone runs; while it is set,
     * onResume does not restart the timer, so a resume during the ad cannot open a second path to
     * startFrog.
     */
    private boolean startupAdShowing;
    private TextView appVersion;
    private LottieAnimationView loadingAnimation;
    /**
     * Starts as the first day image and is overwritten in setStartupPage before anything is
     * loaded.
     */
    private int backgroundResId = R.drawable.frog_sunny_1_v6;

    /**
     * Twenty-three day images, picked from at random in setStartupPage when TimeUtils reports
     * daytime; only the index range matters, not the order.
     */
    List<Integer> frogStartupsDay = new ArrayList<Integer>() {{
        add(R.drawable.frog_sunny_1_v6);
        add(R.drawable.frog_sunny_2_v6);
        add(R.drawable.frog_sunny_3_v5);
        add(R.drawable.frog_sunny_4_v5);
        add(R.drawable.frog_sunny_5_v4);
        add(R.drawable.frog_sunny_6_v6);
        add(R.drawable.frog_sunny_7_v5);
        add(R.drawable.frog_cloudy_day_1_v5);
        add(R.drawable.frog_cloudy_day_2_v7);
        add(R.drawable.frog_cloudy_day_3_v3);
        add(R.drawable.frog_cloudy_day_4_v4);
        add(R.drawable.frog_cloudy_day_5_v3);
        add(R.drawable.frog_cloudy_day_6_v3);
        add(R.drawable.frog_cloudy_day_7_v3);
        add(R.drawable.frog_rainy_day_1_v5);
        add(R.drawable.frog_rainy_day_2_v6);
        add(R.drawable.frog_rainy_day_3_v3);
        add(R.drawable.frog_rainy_day_4_v4);
        add(R.drawable.frog_rainy_day_5_v3);
        add(R.drawable.frog_rainy_day_6_v3);
        add(R.drawable.frog_rainy_day_7_v3);
        add(R.drawable.frog_foggy_day_1_v4);
        add(R.drawable.frog_storm_1_v5);
    }};

    /**
     * Fourteen night images, used the same way outside daytime.
     */
    List<Integer> frogStartupsNight = new ArrayList<Integer>() {{
        add(R.drawable.frog_clear_night_1_v4);
        add(R.drawable.frog_clear_night_2_v3);
        add(R.drawable.frog_clear_night_3_v6);
        add(R.drawable.frog_clear_night_4_v6);
        add(R.drawable.frog_cloudy_night_1_v5);
        add(R.drawable.frog_cloudy_night_2_v4);
        add(R.drawable.frog_cloudy_night_3_v3);
        add(R.drawable.frog_cloudy_night_4_v4);
        add(R.drawable.frog_rainy_day_1_v6);
        add(R.drawable.frog_rainy_day_2_v4);
        add(R.drawable.frog_rainy_day_3_v3);
        add(R.drawable.frog_rainy_day_4_v4);
        add(R.drawable.frog_foggy_night_1_v4);
        add(R.drawable.frog_storm_1_v5);
    }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        // a fresh install (no hidden settings yet) is to choose its unit system
        UnitSystemUtils.initUnitSystem(!HiddenSettingsUtils.existsParameters(this), this);
        AppUtils.setLastAppLaunchTimestamp(this);
        BillingManager.getInstance().refreshBillingProducts(false, null, this);
        FirebaseRemoteConfigUtils.getInstance(this).fetchRemoteConfig();

        AdsUtils.initInterstitialAdShowedInSession();
        boolean bigAdsEnabled = Constants.DEBUG_BIG_ADS;
        // The startup interstitial starts loading here, well before the timer in startApp, so it
        // has the 3000 ms wait to become available; startApp asks isStartupAdToShow again on each
        // resume.
        if (AdsUtils.isStartupAdToShow(bigAdsEnabled, this)) {
            AdsUtils.loadStartupInterstitialAd(this);
        }

        appVersion = findViewById(R.id.appVersion);
        appVersion.setText("10.4.3");

        loadingAnimation = findViewById(R.id.loadingAnimation);
        loadingAnimation.setVisibility(View.VISIBLE);

        String deviceModelName = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;

        setStartupPage();
    }

    private void setStartupPage() {
        final List<Integer> backgroundList;
        if (TimeUtils.isDayTime()) {
            backgroundList = frogStartupsDay;
        } else {
            backgroundList = frogStartupsNight;
        }

        // The bounds passed are the first and last index of the chosen list, for example 0 and 22
        // for the day list.
        backgroundResId = backgroundList.get(CalcUtils.getRandomNumber(0, backgroundList.size()-1));

        // the random image is only the fallback when no cached weather is available
        backgroundResId = UIUtils.getFrogBackgroundImageIdFromLastCachedWeather(backgroundResId, this);

        ImageView bckImage = findViewById(R.id.bckImage);
        // A failure to load the image is only logged; the rest of the startup flow does not depend
        // on it.
        try {
            Log.d(TAG, "backgroundResId:" + backgroundResId);
            Glide.with(this)
                    .load(backgroundResId)
                    .centerCrop()
                    .fitCenter()
                    .into(bckImage);
        } catch (Throwable ex) {
            ex.printStackTrace();
            Log.e(TAG, "Error loading frog image as background", ex);
        }
        appStartedAt = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // This runs on every resume, so coming back to this activity starts a new timer and opens
        // MainActivity again; not while the startup ad is up, whose onDone goes on instead.
        if (!startupAdShowing) {
            startApp();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // a user who leaves during the delay is not taken on; onResume starts the timer again
        if (startTimer != null) {
            startTimer.cancel();
        }
    }

    private void startApp() {
        // calculate waiting delay:
        boolean bigAdsEnabled = Constants.DEBUG_BIG_ADS;
        boolean areAdsToShow = AdsUtils.isStartupAdToShow(bigAdsEnabled, this);
        // The 3000 ms wait gives the ad loaded in onCreate time to arrive; without an ad, the 100
        // ms delay is only a short hand-off to the next screen.
        int delayMS = areAdsToShow ? 3000 : 100;

        Log.d(TAG, String.format("Start app with a delay of %s ms", delayMS));
        // With a 1000 ms interval, a 3000 ms timer logs about 3, 2 and 1 seconds before onFinish;
        // a 100 ms timer ticks once, with 100/1000 + 1 = 1.
        startTimer = new CountDownTimer(delayMS, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so adding 1 rounds up: 2999 ms left gives 2 + 1 = 3.
                secondsRemaining = (millisUntilFinished / 1000) + 1;
                Log.d(TAG, "App is done loading in: " + secondsRemaining);
            }

            public void onFinish() {
                secondsRemaining = 0;
                Log.d(TAG, "App is done");
                // areAdsToShow was captured when the timer was built, so a change in ad state
                // during the wait does not switch paths.
                if (areAdsToShow) {
                    startFrogAfterAds();
                } else {
                    startFrog();
                }
            }
        }.start();
    }

    private void startFrogAfterAds() {
        // display startup ad:
        if (!(getApplication() instanceof MyApplication)) {
            Log.e(TAG, "Failed to cast application to MyApplication.");
            startFrog();
        } else {
            startupAdShowing = true;
            // startFrog is reached only from onDone on this branch, so the listener has to be
            // called whether or not an ad is actually shown, or the splash stays up.
            AdsUtils.showStartupAdIfAvailable(AdsUtils.StartupAdAdType.ANY, new ShowAdsListener() {
                @Override
                public void onDone() {
                    Log.d(TAG, "Startup ads: onShowAdComplete");
                    startupAdShowing = false;
                    startFrog();
                }
            }, this);
        }
    }

    private void startFrog() {
        Log.d(TAG, "startFrog");
        // Logged each time startFrog runs, including after a return from onboarding.
        FirebaseAnalyticsUtils.logEvent("app_open", null, this);

        // the unit system question kept from onCreate comes first; back here, onResume starts the
        // app again
        if (UnitSystemUtils.initUnitSystem(false, this)) {
            startActivity(new Intent(this, OnboardingActivity.class));
            return;
        }
        StartFrogWeather();
    }

    private void StartFrogWeather() {
        AppUtils.enableWidgetsAndNotifications(true, getApplicationContext());
        WidgetEventsReceiver.setRecurringWeatherRefreshAlarmDefault(getApplicationContext());

        Bundle bundle = new Bundle();
        bundle.putString("destination", "Frog weather");
        FirebaseAnalyticsUtils.logEvent("app_open_frogweather", bundle, this);

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        // The animation is hidden after MainActivity is started; this activity is not finished
        // here, so it stays in the back stack under MainActivity.
        loadingAnimation.setVisibility(View.INVISIBLE);
    }

}

// Stand-in for AppLovin MAX's MaxAdView: shows a plain placeholder box with the word "Ad";
// no ad server is contacted. Built without a Context, like the real one, so it uses the
// application the process runs.
package com.applovin.mediation.ads;

import android.app.ActivityThread;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends TextView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private boolean autoRefresh = true;
    private boolean destroyed;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat) {
        this(adUnitId, adFormat, MaxAdViewConfiguration.builder().build());
    }

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, MaxAdViewConfiguration configuration) {
        super(ActivityThread.currentApplication());
        float density = getResources().getDisplayMetrics().density;
        boolean mrec = adFormat == MaxAdFormat.MREC;
        setMinWidth(Math.round((mrec ? 300 : 320) * density));
        setMinHeight(Math.round((mrec ? 250 : 50) * density));
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports a load and never calls onAdLoadFailed; the real view fetches an ad and can
     * fail.
     */
    public void loadAd() {
        mainHandler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onAdLoaded(new MaxAd());
            }
        });
    }

    /**
     * Only sets a flag; the real view reloads its banner on a timer while auto refresh is on.
     */
    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}

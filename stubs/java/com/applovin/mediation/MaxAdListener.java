// Stand-in for AppLovin MAX's MaxAdListener: load and display callbacks of an ad.
package com.applovin.mediation;

public interface MaxAdListener {

    void onAdLoaded(MaxAd maxAd);

    void onAdLoadFailed(String adUnitId, MaxError maxError);

    void onAdDisplayed(MaxAd maxAd);

    void onAdDisplayFailed(MaxAd maxAd, MaxError maxError);

    void onAdClicked(MaxAd maxAd);

    void onAdHidden(MaxAd maxAd);
}

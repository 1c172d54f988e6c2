// Stand-in for AppLovin MAX's MaxAdViewAdListener: banner callbacks, adding expand and collapse.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {

    void onAdExpanded(MaxAd maxAd);

    void onAdCollapsed(MaxAd maxAd);
}

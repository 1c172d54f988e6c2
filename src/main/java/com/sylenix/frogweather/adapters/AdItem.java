/*
 * List entry for a banner ad: its view type is the ad type given at construction, and it carries
 * the banner tag to show.
 */
package com.sylenix.frogweather.adapters;

public class AdItem extends ListItem {
    private int adType;
    private int bannerTag;

    public AdItem(int adType, int bannerTag) {
        super();

        this.adType = adType;
        this.bannerTag = bannerTag;
    }

    public int getBannerTag() {
        return bannerTag;
    }

    @Override
    public int getType() {
        return adType;
    }
}

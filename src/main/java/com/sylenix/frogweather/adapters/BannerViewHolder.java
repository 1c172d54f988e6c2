/*
 * Row holder that creates a banner ad in its container once the holder both has a banner tag and
 * is attached to a window. Binding stores the tag. Creation then runs straight away if the view is
 * already attached, or later from the attach listener.
 */
package com.sylenix.frogweather.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.ads.AdsUtils;

public class BannerViewHolder extends BaseViewHolder {

    LinearLayout bannerAdContainer;

    private final AdsUtils.BannerSize bannerSize;

    /**
     * -1 means no banner is bound yet; showBannerWhenAttached does nothing while the tag is
     * negative.
     */
    private int bannerTag = -1;

    public BannerViewHolder(View view, AdsUtils.BannerSize bannerSize, FragmentActivity activity) {
        super(view, activity);
        bannerAdContainer = view.findViewById(R.id.bannerAdContainer);
        this.bannerSize = bannerSize;

        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                showBannerWhenAttached();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void bindBanner(int bannerTag) {
        this.bannerTag = bannerTag;
        if (itemView.isAttachedToWindow()) {
            showBannerWhenAttached();
        }
    }

    private void showBannerWhenAttached() {
        // Posted to the view's queue, so the checks are made when it runs and see any attach,
        // detach or finishing that happened meanwhile.
        itemView.post(() -> {
            if (bannerTag < 0) return;
            if (!itemView.isAttachedToWindow()) return;
            if (activity.isFinishing()) return;
            AdsUtils.createBannerView(bannerAdContainer, bannerSize, bannerTag, activity);
        });
    }

    @Override
    public void onBind(int position) {
        super.onBind(position);
    }

    @Override
    protected void clear() {
    }
}

/*
 * Feeds a RecyclerView with a mixed list of webcam rows and banner ad rows. Each ListItem's
 * getType() code becomes the view type that picks the holder in onCreateViewHolder, and banner
 * holders also receive the tag stored in their AdItem. The list passed to the constructor is used
 * directly and grown in place by addWebcam and the two addBanner methods, which call no notify
 * method. Webcam rows show a preview image, a title and an embedded player page, and a tap hands
 * the row's Webcam to the listener set with setWebcamClickListener.
 */
package com.sylenix.frogweather.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sylenix.frogweather.Constants;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.ads.AdsUtils;
import com.sylenix.frogweather.utils.CircularRange;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.windy.Current;
import com.sylenix.frogweather.windy.Daylight;
import com.sylenix.frogweather.windy.Webcam;

import java.util.List;

public class WebcamListRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final String TAG = WebcamListRecyclerAdapter.class.getSimpleName();

    /**
     * Each banner added takes the next value from this, so successive banners in the list carry
     * successive tags.
     */
    private CircularRange mBannerTag = Constants.BANNER_TAG_WEBCAMS;

    private FragmentActivity activity;
    private List<ListItem> listItems;
    private WebcamClickListener webcamClickListener;

    public WebcamListRecyclerAdapter(FragmentActivity activity, List<ListItem> listItems) {
        this.activity = activity;
        this.listItems = listItems;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes 7 and 6 inflate the same banner row and differ only in banner size, and 3 is the
        // webcam row; these match the codes the addBanner methods give AdItem, and any other code
        // gets no holder.
        switch (viewType) {
            // standard banner
            case 7:
                return new BannerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_banner_row, parent, false), AdsUtils.BannerSize.STANDARD_BANNER, activity);

            // MREC banner
            case 6:
                return new BannerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_banner_row, parent, false), AdsUtils.BannerSize.BIG_BANNER, activity);

            // webcam row
            case 3:
                return new WebcamViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_webcam_row, parent, false), activity);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast relies on every banner position holding an AdItem, as addBannerMREC and
        // addBannerStandard create them; the tag is bound before the shared onBind runs.
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            AdItem adItem = (AdItem) listItems.get(position);
            bannerViewHolder.bindBanner(adItem.getBannerTag());
        }

        holder.onBind(position);
    }

    @Override
    public int getItemViewType(int position) {
        return listItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    public void addWebcam(Webcam webcam) {
        listItems.add(new WebcamItem(webcam));
    }

    public void addBannerMREC(int adIndex) {
        boolean isBannerAdToShow = AdsUtils.isBannerAdToShow(Constants.DEBUG_BANNER_ADS, activity);

        // When AdsUtils reports that no banner should show, the list is left untouched.
        if (isBannerAdToShow) {
            AdItem adItem = new AdItem(6, mBannerTag.getNext());
            // Inserting at adIndex works up to the list size, and past it the ad is appended. With
            // 3 items, adIndex 3 inserts at the end, and adIndex 8 also lands at index 3 instead
            // of throwing.
            if (listItems.size() >= adIndex) {
                listItems.add(adIndex, adItem);
            } else {
                listItems.add(adItem);
            }
        }
    }

    public void addBannerStandard(int adIndex) {
        boolean isBannerAdToShow = AdsUtils.isBannerAdToShow(Constants.DEBUG_BANNER_ADS, activity);

        if (isBannerAdToShow) {
            // Same placement rule as addBannerMREC, with code 7 for the standard-size banner.
            AdItem adItem = new AdItem(7, mBannerTag.getNext());
            if (listItems.size() >= adIndex) {
                listItems.add(adIndex, adItem);
            } else {
                listItems.add(adItem);
            }
        }
    }

    /**
     * Returns null for non-webcam items, and onBind then leaves the row unfilled.
     */
    private Webcam getWebcam(int index) {
        ListItem listItem = listItems.get(index);
        if (listItem instanceof WebcamItem) {
            return ((WebcamItem) listItem).getWebcam();
        }
        return null;
    }

    public void setWebcamClickListener(WebcamClickListener webcamClickListener) {
        this.webcamClickListener = webcamClickListener;
    }


    class WebcamViewHolder extends BaseViewHolder implements View.OnClickListener {
        private TextView linkTextView;
        private TextView titleTextView;
        private AppCompatImageView thumbView;
        private WebView playView;
        private Webcam webcam;

        WebcamViewHolder(View itemView, FragmentActivity activity) {
            super(itemView, activity);
            titleTextView = itemView.findViewById(R.id.rowWebcamTitleTextView);
            thumbView = itemView.findViewById(R.id.rowWebcamThumbView);
            playView = itemView.findViewById(R.id.rowWebcamPlayView);
            // The player starts invisible and is shown by onPageFinished, so a page still loading
            // is not displayed.
            playView.getSettings().setJavaScriptEnabled(true);
            playView.setVisibility(View.INVISIBLE);
            playView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) //Show the player once the page is loaded
                {
                    view.setVisibility(View.VISIBLE);
                }

                // Every navigation inside the player goes to an ACTION_VIEW intent instead.
                // Returning true stops the WebView from loading the URL itself, and a failure to
                // start an activity is only logged.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        view.getContext().startActivity(intent);
                    } catch (Throwable t) {
                        Log.e(TAG, "shouldOverrideUrlLoading error", t);
                    }
                    return true;
                }
            });
            itemView.setOnClickListener(this);
        }

        @Override
        protected void clear() {
            // Cancels any pending Glide load into the thumbnail, so a recycled row does not
            // receive another webcam's image.
            Glide.with(context).clear(thumbView);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            webcam = getWebcam(position);
            if (webcam != null) {
                titleTextView.setText(String.format("%s", webcam.getTitle()));
                // One try covers both preview and player: a missing images or player object throws
                // here and is logged, and the rest of the row is left unfilled.
                try {
                    Daylight daylight = webcam.getImages().getDaylight();
                    Current current = webcam.getImages().getCurrent();
                    String previewUrl = null;

                    // Daylight is used whenever it exists, even if its preview is empty; current
                    // is used only when daylight is null.
                    if (daylight != null) {
                        previewUrl = daylight.getPreview();
                    } else if (current != null) {
                        previewUrl = current.getPreview();
                    }
                    if (!TextUtils.isEmpty(previewUrl)) {
                        try {
                            Glide.with(context)
                                    .load(previewUrl)
                                    .centerCrop()
                                    .fitCenter()
                                    .into(thumbView);
                        } catch (Throwable t) {
                            Log.w(TAG, "Cannot load webcam image: Activity destroyed", t);
                        }
                    }

                    String playLink = null;
                    // The live link is preferred over the day link, and an empty or missing link
                    // loads no new page into the player.
                    if (webcam.getPlayer().getLive() != null) {
                        playLink = webcam.getPlayer().getLive();
                    } else if (webcam.getPlayer().getDay() != null) {
                        playLink = webcam.getPlayer().getDay();
                    }

                    if (!TextUtils.isEmpty(playLink)) {
                        playView.loadUrl(playLink);
                    }

                } catch (Throwable t) {
                    Log.e(TAG, "Error getting the webcam preview", t);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Passes the Webcam from the last bind, which is null if that position was not a
            // webcam item.
            if (webcamClickListener != null) {
                webcamClickListener.onWebcamClickListener(webcam);
            }
        }
    }


    public interface WebcamClickListener {
        void onWebcamClickListener(Webcam webcam);
    }
}

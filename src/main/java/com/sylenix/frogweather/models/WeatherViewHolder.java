/*
 * Holds references to the views of one weather list item so an adapter can fill them without
 * repeated lookups. The constructor resolves every view by id once, sets up the share button from
 * remote configuration, and records the initial height of the temperature spacer. The share button
 * and the spacer are checked for null, so layouts that lack them can still use this holder.
 */
package com.sylenix.frogweather.models;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.adapters.BaseViewHolder;
import com.sylenix.frogweather.components.MyRecyclerView;
import com.sylenix.frogweather.utils.FirebaseRemoteConfigUtils;
import com.sylenix.frogweather.utils.UIUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class WeatherViewHolder extends BaseViewHolder {

    private static final String TAG = "WeatherViewHolder";

    public TextView itemDate;
    public TextView itemTemperature;
    public TextView itemTemperatureMin;
    public TextView itemPop;
    public TextView itemPopTotal;
    public TextView itemVolumeLabel;
    public TextView itemVolume;
    public TextView itemDescription;
    public TextView itemWind;
    public TextView itemPressure;
    public TextView itemHumidity;
    public TextView itemAirQualityLabel;
    public TextView itemAirQuality;
    public TextView itemSunrise;
    public TextView itemSunset;
    public AppCompatImageView itemIcon;
    public View lineView;
    public ConstraintLayout detailsLayout;
    public Space temperatureHeight;
    /**
     * Layout height of the temperature spacer as inflated, kept so later code can compare against
     * it or restore it; it stays 0 when the spacer is absent.
     */
    public int originalHeight;
    /**
     * Nested list used for the hourly entries within this item.
     */
    public MyRecyclerView hourlyWeather;
    /**
     * Reflects the remote-config share flag only when a share button exists; otherwise it keeps
     * its default of false.
     */
    public boolean shareButtonEnabled;
    public FloatingActionButton shareButton;

    public WeatherViewHolder(View itemView, FragmentActivity activity) {
        super(itemView, activity);

        itemDate = itemView.findViewById(R.id.itemDate);
        itemTemperature = itemView.findViewById(R.id.itemTemperature);
        itemTemperatureMin = itemView.findViewById(R.id.itemTemperatureMin);
        itemPop = itemView.findViewById(R.id.itemPop);
        itemPopTotal = itemView.findViewById(R.id.itemPopTotal);
        itemVolumeLabel = itemView.findViewById(R.id.itemVolumeLabel);
        itemVolume = itemView.findViewById(R.id.itemVolume);
        itemDescription = itemView.findViewById(R.id.itemDescription);
        itemWind = itemView.findViewById(R.id.itemWind);
        itemPressure = itemView.findViewById(R.id.itemPressure);
        itemHumidity = itemView.findViewById(R.id.itemHumidity);
        itemAirQualityLabel = itemView.findViewById(R.id.itemAirQualityLabel);
        itemAirQuality = itemView.findViewById(R.id.itemAirQuality);
        itemSunrise = itemView.findViewById(R.id.itemSunrise);
        itemSunset = itemView.findViewById(R.id.itemSunset);
        itemIcon = itemView.findViewById(R.id.itemIcon);
        lineView = itemView.findViewById(R.id.lineView);
        temperatureHeight = itemView.findViewById(R.id.temperatureHeight);
        detailsLayout = itemView.findViewById(R.id.detailsLayout);
        hourlyWeather = itemView.findViewById(R.id.hoursInDayRecyclerView);
        shareButton = itemView.findViewById(R.id.share_button);

        // Layouts without a share button skip the remote-config lookup entirely.
        if (shareButton != null){
            shareButtonEnabled = FirebaseRemoteConfigUtils.getInstance(activity).isShareWeatherEnabled();
            // When enabled, the button is shown and given a pulse animation; when disabled it is
            // GONE, so it takes no space in the layout.
            if (shareButtonEnabled) {
                shareButton.setVisibility(View.VISIBLE);
                UIUtils.setPulseAnimation(shareButton, ValueAnimator.INFINITE);
            } else{
                shareButton.setVisibility(View.GONE);
            }
        }

        // The height is read from the spacer's ConstraintLayout parameters, so the spacer must sit
        // directly inside a ConstraintLayout.
        if (temperatureHeight != null){
            originalHeight = ((ConstraintLayout.LayoutParams)temperatureHeight.getLayoutParams()).height;
        }
    }

    /**
     * Has nothing to release, since the holder keeps only view references and the two flags set in
     * the constructor.
     */
    @Override
    protected void clear() {

    }
}

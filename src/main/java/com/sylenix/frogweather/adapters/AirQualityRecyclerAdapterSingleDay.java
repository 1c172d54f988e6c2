/*
 * Shows one bar per hourly Weather entry for a single day, each labelled with its hour and air
 * quality index. Rows are inflated from a fixed layout. On bind, the bar height is scaled from the
 * index and the holder's original height, and the bar is tinted with the index colour. Hour labels
 * follow the 24-hour flag given at construction.
 */
package com.sylenix.frogweather.adapters;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.models.AirQuality;
import com.sylenix.frogweather.models.AirQualityViewHolder;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.TimeUtils;
import com.sylenix.frogweather.utils.UIUtils;

import java.util.List;

public class AirQualityRecyclerAdapterSingleDay extends AirQualityAdapter {

    private Pair<Weather, Weather> minMaxAirQuality;
    private boolean mIsMilitaryTime;

    public AirQualityRecyclerAdapterSingleDay(List<Weather> hourlyWeather, boolean isMilitaryTime) {
        super(hourlyWeather);

        //calculate min and max
        minMaxAirQuality = AppUtils.getMinMaxWeather(hourlyWeather, AppUtils.MeasureType.AIR_QUALITY);
        // Passed to TimeUtils for every hour label; there is no setter, so changing it needs a new
        // adapter.
        mIsMilitaryTime = isMilitaryTime;
    }


    @NonNull
    @Override
    public AirQualityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_air_quality_per_hour, parent, false);

        return new AirQualityViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull AirQualityViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Context ctx = holder.itemView.getContext();
        PreferenceManager.getDefaultSharedPreferences(ctx);

        // Position is taken as a valid index into hourlyWeather; an out-of-range value throws from
        // List.get.
        Weather currentHour = hourlyWeather.get(position);
        AirQuality currAirQuality = currentHour.getAirQuality();

        String hourText = TimeUtils.getHoursString(currentHour.getDate(), mIsMilitaryTime, ctx);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.itemAirQualityHeight.getLayoutParams();

        holder.itemAirQualityIndex.setText(currAirQuality.getAirQualityIndex() + "");

        // Fixed 1 to 5 range handed to calcViewHeight together with the index, 10 and the holder's
        // original height.
        Pair<Double,Double> fixedRel = new Pair<>(1d, 5d);

        int newHeight = UIUtils.calcViewHeight(currAirQuality.getAirQualityIndex(), fixedRel,
                10, holder.originalHeight);

        // Layout params are only reassigned on a change, because setLayoutParams requests a new
        // layout pass even when the height is equal.
        if (params.height != newHeight) {
            params.height = newHeight;
            holder.itemAirQualityHeight.setLayoutParams(params);
        }

        holder.itemAirQualityHeight.setBackgroundColor(currAirQuality.getAirQualityIndexColor(ctx));
        holder.itemDate.setText(hourText);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}

/*
 * Draws one row per hourly Weather entry as a wind bar: the hour label, the wind direction text,
 * the speed in the user's chosen unit, and a coloured bar whose height follows the speed. Rows
 * come from a single layout and are bound by position from the inherited hourly list.
 */
package com.sylenix.frogweather.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.models.WindViewHolder;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.CalcUtils;
import com.sylenix.frogweather.utils.TimeUtils;
import com.sylenix.frogweather.utils.UIUtils;
import com.sylenix.frogweather.utils.UnitConvertor;

import java.text.DecimalFormat;
import java.util.List;

public class WindRecyclerAdapterSingleDay extends WindAdapter {

    private boolean mIsMilitaryTime;
    private Pair<Weather, Weather> minMaxWind;


    /**
     * mIsMilitaryTime is passed to TimeUtils for every hour label.
     */
    public WindRecyclerAdapterSingleDay(List<Weather> list, boolean mIsMilitaryTime) {
        super(list);
        this.minMaxWind = AppUtils.getMinMaxWeather(list, AppUtils.MeasureType.WIND);
        this.mIsMilitaryTime = mIsMilitaryTime;
    }

    @Override
    public WindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layoutId = R.layout.single_wind_per_hour;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new WindViewHolder(view);
    }


    @Override
    public void onBindViewHolder(WindViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        Context context = holder.itemView.getContext();
        // Preferences are read on each bind, so unit and direction settings take effect the next
        // time a row is rebound.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Weather currentHour = hourlyWeather.get(position);

        double wind = CalcUtils.parseDouble(currentHour.getWind(), 0);
        wind = UnitConvertor.convertWind(wind, sharedPreferences);
        String date = TimeUtils.getHoursString(currentHour.getDate(), mIsMilitaryTime, context);

        holder.itemWindDirection.setText(CalcUtils.getWindDirectionString(sharedPreferences, context, currentHour));
        // Pattern 0 prints whole numbers using DecimalFormat's default half-even rounding, so 3.5
        // shows as 4 and 2.5 shows as 2.
        DecimalFormat df = new DecimalFormat("0");
        holder.itemWindSpeed.setText(df.format(wind));

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.itemWindHeight.getLayoutParams();

        // The bar uses the raw wind value, not the converted one, against a fixed 0 to 15 range,
        // so bar heights do not change with the chosen unit.
        float windFloat = CalcUtils.parseFloat(currentHour.getWind(), 0);
        Pair<Double, Double> minMaxWind = new Pair<>(0D, 15D);
        wind = UIUtils.calcViewHeight(windFloat, minMaxWind, 10.0, holder.originalHeight);


        // Layout params are reassigned only when the height differs, which avoids a new layout
        // request when a row is rebound with the same height.
        if (layoutParams.height != (int) wind) {
            layoutParams.height = (int) wind;
            holder.itemWindHeight.setLayoutParams(layoutParams);
        }

        int col = context.getColor(UIUtils.getWindColor(currentHour));
        holder.itemWindHeight.setBackgroundColor(col);

        holder.itemDate.setText(date);

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}

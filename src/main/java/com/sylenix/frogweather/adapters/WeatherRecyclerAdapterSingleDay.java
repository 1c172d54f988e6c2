/*
 * Fills one row per hourly forecast entry in a RecyclerView, using the layout picked by
 * simplifiedLayout. For each bound row it reads the default SharedPreferences, converts the values
 * through UnitConvertor, and builds the hour, temperature and rain-chance texts. Row holders are
 * reused, so background and rain text are reset or overwritten on every bind, and an optional tint
 * marks rows from different days.
 */
package com.sylenix.frogweather.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.models.WeatherViewHolder;
import com.sylenix.frogweather.utils.CalcUtils;
import com.sylenix.frogweather.utils.TimeUtils;
import com.sylenix.frogweather.utils.UIUtils;
import com.sylenix.frogweather.utils.UnitConvertor;

import java.text.DecimalFormat;
import java.time.ZonedDateTime;
import java.util.List;

public class WeatherRecyclerAdapterSingleDay extends WeatherAdapter {
    private FragmentActivity activity;
    /**
     * Passed to TimeUtils.getHoursString to choose how the hour label is formatted.
     */
    private boolean mIsMilitaryTime;
    private boolean simplifiedLayout;


    public WeatherRecyclerAdapterSingleDay(List<Weather> weatherList, boolean simplifiedLayout, boolean mIsMilitaryTime, FragmentActivity activity) {
        super(weatherList);
        this.activity = activity;
        this.simplifiedLayout = simplifiedLayout;
        this.mIsMilitaryTime = mIsMilitaryTime;
    }

    @NonNull
    @Override
    public WeatherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;

        // Every row uses the same view type, so this flag alone picks the layout for all rows.
        if (simplifiedLayout ) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_weather_per_hour_simplified, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_weather_per_hour, parent, false);

        }
        return new WeatherViewHolder(v, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull WeatherViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Context context = holder.itemView.getContext();
        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        Weather weather = itemList.get(position);
        if (weather != null) {
            float temp = CalcUtils.parseFloat(weather.getTemperature(), 0);
            float converted_temp = UnitConvertor.convertTemperature(temp, prefs);
            // Rounding is on unless the preference is turned off, so 21.6 becomes 22.0 here and
            // then shows as "22.0°" or "22°" depending on displayDecimalZeroes.
            if (prefs.getBoolean("temperatureInteger", true)) {
                converted_temp = Math.round(converted_temp);
            }

            DecimalFormat f = new DecimalFormat("#");

            double rain_volume = CalcUtils.parseDouble(weather.getRain(), 0);
            String rain_volume_text = UnitConvertor.getRainString(rain_volume, prefs);

            // getPop is a fraction, so 0.35 becomes 35, which the "0" pattern below prints as
            // "35%".
            double pop = weather.getPop() * 100d;

            String pop_string;

            // The chance is shown only when it is above CalcUtils.POP_THRESHOLD and some rain
            // volume is expected; otherwise an empty string clears text left by an earlier row.
            if (pop > CalcUtils.POP_THRESHOLD && rain_volume > 0) {
                DecimalFormat decimal_format_pop = new DecimalFormat("0");
                pop_string = decimal_format_pop.format(pop) + "%";
            } else {
                pop_string = "";
            }

            double wind_speed = CalcUtils.parseDouble(weather.getWind(), 0);
            double converted_wind = UnitConvertor.convertWind(wind_speed, prefs);

            double pressure = CalcUtils.parseDouble(weather.getPressure(), 0);
            double converted_pressure = UnitConvertor.convertPressure((float) pressure, prefs);

            String hourStr = TimeUtils.getHoursString(weather.getDate(), mIsMilitaryTime, context);

            // Cleared first so a reused holder does not keep a tint from a row of another day.
            holder.itemView.setBackground(null);
            if (prefs.getBoolean("differentiateDaysByTint", false)) {
                // The current time is taken in the forecast's own time zone, so the day count
                // matches the local calendar of that place.
                ZonedDateTime currentDate = ZonedDateTime.now(TimeUtils.getZoneId(weather.getTimezone()));
                //checks if the forecast is actually different than today's
                if (weather.getNumDaysFrom(currentDate) > 1) {
                    // Index 0 is the tinted color and index 1 the plain background, each with a
                    // color resource as fallback. An odd day count such as 3 gets the tint and an
                    // even one such as 2 the plain color, so days alternate. The TypedArray is
                    // recycled once both are read.
                    int[] attributes = {R.attr.colorTintedBackground, R.attr.colorBackground};

                    TypedArray typedArray = context.obtainStyledAttributes(attributes);
                    int tintedColor = weather.getNumDaysFrom(currentDate) % 2 == 1 ? typedArray.getColor(0, context.getResources().getColor(R.color.colorTintedBackground)) : typedArray.getColor(1, context.getResources().getColor(R.color.colorBackground));
                    typedArray.recycle();
                    holder.itemView.setBackgroundColor(tintedColor);
                }
            }

            //update views with data
            holder.itemDate.setText(hourStr);
            if (prefs.getBoolean("displayDecimalZeroes", false)) {
                holder.itemTemperature.setText(new DecimalFormat("0.0").format(converted_temp) + "°");
            } else {
                holder.itemTemperature.setText(f.format(converted_temp) + "°");
            }
            holder.itemPop.setText(pop_string);
            UIUtils.setWeatherIcon(context, holder.itemIcon, weather);

        }
    }

    @Override
    public int getItemCount() {
        // Delegates to the base count, which is the list size or 0 for a null list.
        return super.getItemCount();
    }
}

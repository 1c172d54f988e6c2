package com.sylenix.frogweather.notifications.formatters;

import android.content.Context;
import android.text.TextUtils;

import com.sylenix.frogweather.models.ImmutableWeather;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.utils.CalcUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.UnitConvertor;

import java.text.DecimalFormat;

/**
 * Turns a day's weather into the texts of the weather notification. Values are read through a
 * Weather copy, in the API's units (kelvin, m/s), and converted to the units the caller passes.
 */
public class WeatherNotificationFormatter {

    private static final String TAG = WeatherNotificationFormatter.class.getSimpleName();

    /**
     * A notification needs a real day: not the EMPTY placeholder, with a date, a description and
     * a temperature that parses.
     */
    public boolean isEnoughValidData(ImmutableWeather weather) {
        if (weather == null || ImmutableWeather.EMPTY.equals(weather)) {
            return false;
        }
        if (weather.getDate() == null || TextUtils.isEmpty(weather.getDescription())) {
            return false;
        }
        return new Weather(weather).getTemperatureAsDouble() != null;
    }

    /**
     * The temperature in temperatureUnits with the unit appended, such as "21°C"; rounded to whole
     * degrees when roundedTemperature, otherwise with one decimal at most, such as "21.4°C".
     */
    public String getTemperature(ImmutableWeather weather, String temperatureUnits, boolean roundedTemperature, Context context) {
        float temperature = UnitConvertor.convertTemperature(
                CalcUtils.parseFloat(new Weather(weather).getTemperature(), 0), temperatureUnits);
        DecimalFormat format = new DecimalFormat(roundedTemperature ? "0" : "0.#");
        return format.format(roundedTemperature ? Math.round(temperature) : temperature) + temperatureUnits;
    }

    /**
     * Relative humidity as a whole percentage, such as "65%"; empty when it does not parse.
     */
    public String getHumidity(ImmutableWeather weather, Context context) {
        double humidity = CalcUtils.parseDouble(new Weather(weather).getHumidity(), -1);
        if (humidity < 0) {
            return "";
        }
        return new DecimalFormat("0").format(humidity) + "%";
    }

    /**
     * Wind speed in windSpeedUnits followed by its direction, such as "12 km/h ↗". With "bft" the
     * Beaufort name stands in for number and unit. windDirectionFormat "arrow" gives an 8-point
     * arrow, "abbr" the localized abbreviation, anything else no direction; calm wind has none.
     */
    public String getWind(ImmutableWeather weather, String windSpeedUnits, String windDirectionFormat, Context context) {
        Weather w = new Weather(weather);
        double rawSpeed = CalcUtils.parseDouble(w.getWind(), 0);
        double speed = UnitConvertor.convertWind(rawSpeed, windSpeedUnits);
        String text;
        if ("bft".equals(windSpeedUnits)) {
            text = UnitConvertor.getBeaufortName((int) speed, context).replace("\n", " ");
        } else {
            text = new DecimalFormat("0.#").format(speed) + " " + windSpeedUnits;
        }

        if (rawSpeed != 0) {
            try {
                if ("arrow".equals(windDirectionFormat)) {
                    text += " " + w.getWindDirection(8).getArrow(context);
                } else if ("abbr".equals(windDirectionFormat)) {
                    text += " " + w.getWindDirection().getLocalizedString(context);
                }
            } catch (Throwable t) {
                // A missing direction leaves only the speed
                Log.e(TAG, "Unable to format the wind direction", t);
            }
        }
        return text;
    }
}

/*
 * Holds the display settings for weather output (temperature rounding, unit strings for
 * temperature, wind speed, pressure and distance, and a wind direction format) together with
 * today's and tomorrow's weather and a notification formatter type. Every field is final, so a
 * change goes through a copy method, and each copy method builds a new instance that differs only
 * in the arguments it takes. equals and hashCode cover every field. getWeather chooses which of
 * the two days a notification reports, based on its type.
 */
package com.sylenix.frogweather.models;

import com.sylenix.frogweather.notifications.NotificationUtils;
import com.sylenix.frogweather.notifications.formatters.WeatherNotificationFormatterType;
import com.sylenix.frogweather.utils.Log;

public class WeatherPresentation {
    private static final String TAG = "WeatherPresentation";

    /**
     * These defaults are read only by the no-argument constructor. The unit values are plain
     * display strings, and equals compares them by content.
     */
    public static final String DEFAULT_TEMPERATURE_UNITS = "°C";
    public static final String DEFAULT_WIND_SPEED_UNITS = "kn";
    public static final String DEFAULT_WIND_DIRECTION_FORMAT = "arrow";
    public static final String DEFAULT_PRESSURE_UNITS = "hPa/mBar";
    public static final String DEFAULT_DISTANCE_UNITS = "km";
    public static final boolean DEFAULT_DO_ROUND_TEMPERATURE = true;

    private final boolean roundedTemperature;
    private final String temperatureUnits;
    private final String windSpeedUnits;
    private final String windDirectionFormat;
    private final String pressureUnits;
    private final String distanceUnits;
    /**
     * getWeather returns this for MORNING notifications and tomorrowWeather for EVENING ones.
     */
    private final ImmutableWeather todayWeather;
    private final ImmutableWeather tomorrowWeather;
    private final WeatherNotificationFormatterType type;

    /**
     * Uses ImmutableWeather.EMPTY for both days instead of null, which keeps the dereferences in
     * equals and hashCode from throwing for a default-built instance.
     */
    public WeatherPresentation() {
        this.roundedTemperature = DEFAULT_DO_ROUND_TEMPERATURE;
        this.temperatureUnits = DEFAULT_TEMPERATURE_UNITS;
        this.windSpeedUnits = DEFAULT_WIND_SPEED_UNITS;
        this.windDirectionFormat = DEFAULT_WIND_DIRECTION_FORMAT;
        this.pressureUnits = DEFAULT_PRESSURE_UNITS;
        this.distanceUnits = DEFAULT_DISTANCE_UNITS;
        this.todayWeather = ImmutableWeather.EMPTY;
        this.tomorrowWeather = ImmutableWeather.EMPTY;
        this.type = WeatherNotificationFormatterType.NOTIFICATION_DEFAULT;
    }

    /**
     * Arguments are stored as given, with no null checks. The unit strings, both days and type
     * must be non-null, because equals and hashCode dereference them.
     */
    public WeatherPresentation(boolean roundedTemperature, String temperatureUnits, String windSpeedUnits,
                               String windDirectionFormat, String pressureUnits, String distanceUnits,
                               ImmutableWeather todayWeather, ImmutableWeather tomorrowWeather, WeatherNotificationFormatterType type) {
        this.roundedTemperature = roundedTemperature;
        this.temperatureUnits = temperatureUnits;
        this.windSpeedUnits = windSpeedUnits;
        this.windDirectionFormat = windDirectionFormat;
        this.pressureUnits = pressureUnits;
        this.distanceUnits = distanceUnits;
        this.todayWeather = todayWeather;
        this.tomorrowWeather = tomorrowWeather;
        this.type = type;
    }

    public boolean isRoundedTemperature() {
        return roundedTemperature;
    }

    public String getTemperatureUnits() {
        return temperatureUnits;
    }

    public String getWindSpeedUnits() {
        return windSpeedUnits;
    }

    public String getWindDirectionFormat() {
        return windDirectionFormat;
    }

    public String getPressureUnits() {
        return pressureUnits;
    }

    public String getDistanceUnits() {
        return distanceUnits;
    }

    public ImmutableWeather getTodayWeather() {
        return todayWeather;
    }

    public ImmutableWeather getTomorrowWeather() {
        return tomorrowWeather;
    }

    public WeatherNotificationFormatterType getType() {
        return type;
    }

    /**
     * Returns a new instance with only the rounding flag replaced and leaves this one as it was.
     * Every copy method below follows the same pattern for its own fields.
     */
    public WeatherPresentation copy(boolean roundedTemperature) {
        return new WeatherPresentation(roundedTemperature,
                temperatureUnits, windSpeedUnits, windDirectionFormat, pressureUnits, distanceUnits,
                todayWeather, tomorrowWeather, type);
    }

    public WeatherPresentation copyTemperatureUnits(String temperatureUnits) {
        return new WeatherPresentation(roundedTemperature,
                temperatureUnits, windSpeedUnits, windDirectionFormat, pressureUnits, distanceUnits,
                todayWeather, tomorrowWeather, type);
    }

    public WeatherPresentation copyWindSpeedUnits(String windSpeedUnits) {
        return new WeatherPresentation(roundedTemperature,
                temperatureUnits, windSpeedUnits, windDirectionFormat, pressureUnits, distanceUnits,
                todayWeather, tomorrowWeather, type);
    }

    public WeatherPresentation copyWindDirectionFormat(String windDirectionFormat) {
        return new WeatherPresentation(roundedTemperature,
                temperatureUnits, windSpeedUnits, windDirectionFormat, pressureUnits, distanceUnits,
                todayWeather, tomorrowWeather, type);
    }

    public WeatherPresentation copyPressureUnits(String pressureUnits) {
        return new WeatherPresentation(roundedTemperature,
                temperatureUnits, windSpeedUnits, windDirectionFormat, pressureUnits, distanceUnits,
                todayWeather, tomorrowWeather, type);
    }

    public WeatherPresentation copyDistanceUnits(String distanceUnits) {
        return new WeatherPresentation(roundedTemperature,
                temperatureUnits, windSpeedUnits, windDirectionFormat, pressureUnits, distanceUnits,
                todayWeather, tomorrowWeather, type);
    }

    /**
     * Replaces both days in one step, and the units and type carry over. Neither argument is
     * checked for null, so the constructor's non-null rule applies to both.
     */
    public WeatherPresentation copy(ImmutableWeather todayWeather, ImmutableWeather tomorrowWeather) {
        return new WeatherPresentation(roundedTemperature,
                temperatureUnits, windSpeedUnits, windDirectionFormat, pressureUnits, distanceUnits,
                todayWeather, tomorrowWeather, type);
    }

    /**
     * The copy overload is chosen by the static type of its argument: copy(true) replaces the
     * rounding flag, while copy(someType) replaces the formatter type.
     */
    public WeatherPresentation copy(WeatherNotificationFormatterType type) {
        return new WeatherPresentation(roundedTemperature,
                temperatureUnits, windSpeedUnits, windDirectionFormat, pressureUnits, distanceUnits,
                todayWeather, tomorrowWeather, type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false before any field is read.
        if (!(o instanceof WeatherPresentation)) return false;

        WeatherPresentation that = (WeatherPresentation) o;

        // Fields are compared in declaration order, and the method returns false at the first
        // difference. Strings and days use equals, while type is compared by reference.
        if (roundedTemperature != that.roundedTemperature) return false;
        if (!temperatureUnits.equals(that.temperatureUnits)) return false;
        if (!windSpeedUnits.equals(that.windSpeedUnits)) return false;
        if (!windDirectionFormat.equals(that.windDirectionFormat)) return false;
        if (!pressureUnits.equals(that.pressureUnits)) return false;
        if (!distanceUnits.equals(that.distanceUnits)) return false;
        if (!todayWeather.equals(that.todayWeather)) return false;
        if (!tomorrowWeather.equals(that.tomorrowWeather)) return false;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects get equal hashes. For
        // example, a rounded instance starts at 1, and the next step gives 31 +
        // temperatureUnits.hashCode(). Int overflow wraps silently, which is harmless for a hash.
        int result = (roundedTemperature ? 1 : 0);
        result = 31 * result + temperatureUnits.hashCode();
        result = 31 * result + windSpeedUnits.hashCode();
        result = 31 * result + windDirectionFormat.hashCode();
        result = 31 * result + pressureUnits.hashCode();
        result = 31 * result + distanceUnits.hashCode();
        result = 31 * result + todayWeather.hashCode();
        result = 31 * result + tomorrowWeather.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "WeatherPresentation{" +
                "roundedTemperature=" + roundedTemperature +
                ", temperatureUnits='" + temperatureUnits + '\'' +
                ", windSpeedUnits='" + windSpeedUnits + '\'' +
                ", windDirectionFormat='" + windDirectionFormat + '\'' +
                ", pressureUnits='" + pressureUnits + '\'' +
                ", distanceUnits='" + distanceUnits + '\'' +
                ", weather=" + todayWeather +
                ", type=" + type +
                '}';
    }

    /**
     * Returns null when type is null or is any value other than MORNING or EVENING, so callers
     * must handle a null result. An error is logged only in the second case.
     */
    public ImmutableWeather getWeather(NotificationUtils.NotificationType type){
        ImmutableWeather weather = null;

        // Switching on a null enum would throw NullPointerException, so a null type skips the
        // switch and leaves weather null without logging.
        if(type!=null) {
            switch (type) {
                case MORNING:
                    weather = getTodayWeather();
                    break;
                case EVENING:
                    weather = getTomorrowWeather();
                    break;
                default:
                    // weather is still null here, so this path returns null after logging.
                    Log.e(TAG, "notificationType not valid " + type);
            }
        }

        return weather;
    }
}

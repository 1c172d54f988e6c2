package com.sylenix.frogweather.utils;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.core.os.ConfigurationCompat;

import com.google.android.gms.maps.model.LatLng;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.utils.holidays.SpecialPeriod;
import com.sylenix.frogweather.utils.holidays.SpecialPeriodType;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date and time helpers. Timezones are the API's offsets from UTC in seconds. Sun times come from
 * the NOAA sunrise equation, accurate to about a minute.
 */
public class TimeUtils {

    /**
     * Sun altitudes in degrees: the sunrise one allows for refraction and the sun's radius; the
     * golden hour runs from -4 to 6 and the blue hour from -6 to -4.
     */
    private static final double SUNRISE_ALTITUDE = -0.833;
    private static final double CIVIL_ALTITUDE = -6;
    private static final double NAUTICAL_ALTITUDE = -12;
    private static final double ASTRONOMICAL_ALTITUDE = -18;
    private static final double BLUE_GOLDEN_ALTITUDE = -4;
    private static final double GOLDEN_HOUR_ALTITUDE = 6;

    /**
     * Without any weather, daytime is 06:00 to 20:00 on the device clock.
     */
    private static final int DAY_START_HOUR = 6;
    private static final int DAY_END_HOUR = 20;

    public static ZoneId getZoneId(int timezone) {
        return ZoneOffset.ofTotalSeconds(timezone);
    }

    public static ZonedDateTime getCurrentZonedDateTime(int timezone) {
        return ZonedDateTime.now(getZoneId(timezone));
    }

    public static Calendar zonedDateTimeToCalendar(ZonedDateTime date) {
        return GregorianCalendar.from(date);
    }

    /**
     * Epoch millis formatted in the device zone and locale, such as "04-03-2025 03:15:00".
     */
    public static String dateToString(long millis, String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.getDefault())
                .format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    /**
     * The date in its own zone, or defaultDate in the device zone when date is null.
     */
    public static String dateToString(ZonedDateTime date, String pattern, Date defaultDate) {
        if (date == null) {
            return dateToString(defaultDate.getTime(), pattern);
        }
        return DateTimeFormatter.ofPattern(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Weekday, day and month in the context's locale, such as "Tue, March 4"; empty for null.
     */
    public static String getDateDayMonthString(ZonedDateTime date, Context context) {
        return format(date, "EEEdMMMM", context);
    }

    /**
     * "15:05" in 24-hour format, otherwise "3:05 PM"; empty for null.
     */
    public static String getHoursMinutesString(ZonedDateTime date, boolean isMilitaryTime, Context context) {
        return format(date, isMilitaryTime ? "HHmm" : "hmma", context);
    }

    /**
     * "15:00" in 24-hour format, otherwise "3 PM"; empty for null.
     */
    public static String getHoursString(ZonedDateTime date, boolean isMilitaryTime, Context context) {
        return format(date, isMilitaryTime ? "HHmm" : "ha", context);
    }

    /**
     * A duration as hours and minutes, such as "10h 05m"; seconds are dropped.
     */
    public static String getHoursMinutesDurationString(long duration, TimeUnit unit) {
        long minutes = unit.toMinutes(duration);
        return String.format(Locale.getDefault(), "%dh %02dm", minutes / 60, minutes % 60);
    }

    public static boolean isSameDate(ZonedDateTime date, ZonedDateTime other) {
        return date != null && other != null
                && date.toLocalDate().equals(other.withZoneSameInstant(date.getZone()).toLocalDate());
    }

    /**
     * True when the date falls on today's date in its own zone.
     */
    public static boolean isToday(ZonedDateTime date) {
        return date != null && isSameDate(date, ZonedDateTime.now(date.getZone()));
    }

    public static boolean isTomorrow(ZonedDateTime date) {
        return date != null && isSameDate(date, ZonedDateTime.now(date.getZone()).plusDays(1));
    }

    /**
     * True when the epoch millis fall on the day before today, in the device zone.
     */
    public static boolean isYesterday(long millis) {
        LocalDate date = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
        return date.equals(LocalDate.now().minusDays(1));
    }

    /**
     * True when the epoch millis fall in the clock hour before the current one, in the device
     * zone: at 11:02, 10:00 to 10:59 is the previous hour.
     */
    public static boolean isPreviousHour(long millis) {
        ZonedDateTime hour = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).truncatedTo(ChronoUnit.HOURS);
        return hour.equals(ZonedDateTime.now().truncatedTo(ChronoUnit.HOURS).minusHours(1));
    }

    /**
     * Both ends are included.
     */
    public static boolean isBetween(LocalDate date, LocalDate start, LocalDate end) {
        return !date.isBefore(start) && !date.isAfter(end);
    }

    /**
     * ISO day of week of the weather's date, 1 for Monday to 7 for Sunday; today's without a date.
     */
    public static int getDayOfWeek(Weather weather) {
        ZonedDateTime date = weather.getDate() != null ? weather.getDate() : ZonedDateTime.now();
        return date.getDayOfWeek().getValue();
    }

    /**
     * Dates from the remote config key of the type when set, otherwise the type's defaults.
     */
    public static boolean isSpecialPeriod(SpecialPeriodType type, ZonedDateTime date, Context context) {
        SpecialPeriod period = FirebaseRemoteConfigUtils.getInstance(context).getSpecialPeriod(type);
        if (period == null) {
            period = type.getDefaultPeriod();
        }
        return period.isActive(type.name(), date.toLocalDate());
    }

    /**
     * Daytime by the device clock, see DAY_START_HOUR.
     */
    public static boolean isDayTime() {
        int hour = LocalTime.now().getHour();
        return hour >= DAY_START_HOUR && hour < DAY_END_HOUR;
    }

    /**
     * True from sunrise (included) to sunset (excluded) of the weather's date. Without sun times,
     * as in polar day or night, the sun's noon altitude at the weather's position decides; without
     * a date, the device clock does.
     */
    public static boolean isDayTime(Weather weather) {
        ZonedDateTime date = weather.getDate();
        if (date == null) {
            return isDayTime();
        }
        if (weather.getSunrise() == null || weather.getSunset() == null) {
            double declination = Math.toDegrees(Math.asin(getSunPosition(date.toLocalDate(), weather.getLon())[1]));
            return 90 - Math.abs(weather.getLat() - declination) > SUNRISE_ALTITUDE;
        }
        return !date.isBefore(weather.getSunrise()) && date.isBefore(weather.getSunset());
    }

    /**
     * Weather for today follows its own time of day; any other day's weather counts as daytime.
     */
    public static boolean isWeatherForDayTime(Weather weather) {
        return !isToday(weather.getDate()) || isDayTime(weather);
    }

    /**
     * Sets sunrise, sunset and the twilight, golden and blue hour bounds for the weather's local
     * date. A time the sun never reaches that day is set to null.
     */
    public static void setSuntimes(Weather weather, LatLng latLng) {
        ZonedDateTime date = weather.getDate();
        if (date == null || latLng == null) {
            return;
        }
        ZonedDateTime sunrise = getSunTime(date, latLng, SUNRISE_ALTITUDE, true);
        ZonedDateTime sunset = getSunTime(date, latLng, SUNRISE_ALTITUDE, false);
        ZonedDateTime civilDawn = getSunTime(date, latLng, CIVIL_ALTITUDE, true);
        ZonedDateTime civilDusk = getSunTime(date, latLng, CIVIL_ALTITUDE, false);
        ZonedDateTime nauticalDawn = getSunTime(date, latLng, NAUTICAL_ALTITUDE, true);
        ZonedDateTime nauticalDusk = getSunTime(date, latLng, NAUTICAL_ALTITUDE, false);
        ZonedDateTime blueGoldenRise = getSunTime(date, latLng, BLUE_GOLDEN_ALTITUDE, true);
        ZonedDateTime blueGoldenSet = getSunTime(date, latLng, BLUE_GOLDEN_ALTITUDE, false);

        weather.setSunrise(sunrise);
        weather.setSunset(sunset);
        weather.setGoldenHourRiseStart(blueGoldenRise);
        weather.setGoldenHourRiseEnd(getSunTime(date, latLng, GOLDEN_HOUR_ALTITUDE, true));
        weather.setGoldenHourSetStart(getSunTime(date, latLng, GOLDEN_HOUR_ALTITUDE, false));
        weather.setGoldenHourSetEnd(blueGoldenSet);
        weather.setBlueHourRiseStart(civilDawn);
        weather.setBlueHourRiseEnd(blueGoldenRise);
        weather.setBlueHourSetStart(blueGoldenSet);
        weather.setBlueHourSetEnd(civilDusk);
        weather.setDawnCivilStart(civilDawn);
        weather.setDawnCivilEnd(sunrise);
        weather.setDuskCivilStart(sunset);
        weather.setDuskCivilEnd(civilDusk);
        weather.setDawnNauticalStart(nauticalDawn);
        weather.setDawnNauticalEnd(civilDawn);
        weather.setDuskNauticalStart(civilDusk);
        weather.setDuskNauticalEnd(nauticalDusk);
        weather.setDawnAstronomicalStart(getSunTime(date, latLng, ASTRONOMICAL_ALTITUDE, true));
        weather.setDawnAstronomicalEnd(nauticalDawn);
        weather.setDuskAstronomicalStart(nauticalDusk);
        weather.setDuskAstronomicalEnd(getSunTime(date, latLng, ASTRONOMICAL_ALTITUDE, false));
    }

    /**
     * When the sun crosses the altitude, rising or setting, on the date's local day, in the
     * date's zone; null when it stays above or below all day.
     */
    private static ZonedDateTime getSunTime(ZonedDateTime date, LatLng latLng, double altitude, boolean rising) {
        double[] sun = getSunPosition(date.toLocalDate(), latLng.longitude);
        double latitude = Math.toRadians(latLng.latitude);
        double cosHourAngle = (Math.sin(Math.toRadians(altitude)) - Math.sin(latitude) * sun[1])
                / (Math.cos(latitude) * Math.cos(Math.asin(sun[1])));
        if (cosHourAngle < -1 || cosHourAngle > 1) {
            return null;
        }
        double hourAngleDays = Math.toDegrees(Math.acos(cosHourAngle)) / 360;
        double julianDay = sun[0] + (rising ? -hourAngleDays : hourAngleDays);
        long millis = Math.round((julianDay - 2440587.5) * TimeUnit.DAYS.toMillis(1));
        return Instant.ofEpochMilli(millis).atZone(date.getZone());
    }

    /**
     * Julian day of the solar transit nearest to local noon of the date at the longitude (east
     * positive), and the sine of the sun's declination then.
     */
    private static double[] getSunPosition(LocalDate date, double longitude) {
        // Days from J2000.0 to the mean solar noon of the date.
        double meanNoon = date.toEpochDay() + 2440588.0 - 2451545.0 - longitude / 360;
        double meanAnomaly = Math.toRadians((357.5291 + 0.98560028 * meanNoon) % 360);
        double center = 1.9148 * Math.sin(meanAnomaly) + 0.02 * Math.sin(2 * meanAnomaly)
                + 0.0003 * Math.sin(3 * meanAnomaly);
        double eclipticLongitude = Math.toRadians((Math.toDegrees(meanAnomaly) + center + 180 + 102.9372) % 360);
        double transit = 2451545.0 + meanNoon + 0.0053 * Math.sin(meanAnomaly) - 0.0069 * Math.sin(2 * eclipticLongitude);
        double sinDeclination = Math.sin(eclipticLongitude) * Math.sin(Math.toRadians(23.4397));
        return new double[]{transit, sinDeclination};
    }

    /**
     * Formats with the locale's best pattern for the skeleton; empty for a null date.
     */
    private static String format(ZonedDateTime date, String skeleton, Context context) {
        if (date == null) {
            return "";
        }
        Locale locale = context != null
                ? ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0)
                : Locale.getDefault();
        return DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(locale, skeleton), locale).format(date);
    }
}

/*
 * Holds one reading as mutable fields that parsers fill through setters and screens read through
 * getters. A reading counts as empty until setDate gives it a date. getDayId and getNumDaysFrom
 * compare calendar days in the reading's own zone. getWindDirection rounds the stored degrees to a
 * compass point. Copies come from clone or the copy constructor; both share the hourly list and
 * air quality object. ImmutableWeather wraps a clone so that a reading can be put in a parcel.
 */
package com.sylenix.frogweather.models;

import android.content.Context;

import com.sylenix.frogweather.utils.TimeUtils;

import java.io.Serializable;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Locale;

/**
 * One weather reading (current, hourly or daily) for a city. Values are kept as the API's strings,
 * in its units (kelvin, m/s, hPa, metres); dates are in the city's own UTC offset.
 */
public class Weather implements Serializable, Cloneable {
    private String city = "";
    private String country = "";
    private String temperature = "";
    private String temperatureMin = "";
    private String temperatureMax = "";
    private String feelsTemperature = "";
    private String pressure = "";
    private String humidity = "";
    private String visibility = "";
    private String description = "";
    private String wind = "";
    private String windGust = "";
    private String clouds = "";
    private String rain = "";
    private String id = "";
    private String icon = "";
    /**
     * Formatted together by getLatLngAsString.
     */
    private double lat;
    private double lon;
    /**
     * The city's offset from UTC in seconds; getDayId uses it to find the city's current day.
     */
    private int timezone;
    private long lastUpdate;
    private double pop;
    /**
     * Stays -1 until a UV value is set, so a real index of 0 can be told apart from no data.
     */
    private double uvIndex = -1;
    /**
     * Null means no direction was reported; getWindDirection unboxes it, so callers check
     * isWindDirectionAvailable first.
     */
    private Double windDirectionDegree;
    /**
     * Null until setDate is called. isEmpty tests it, and addDate, getNumDaysFrom and getDayId
     * need it to be set.
     */
    private ZonedDateTime date;
    /**
     * transient, so it is dropped by serialization and reads back as null after a parcel round
     * trip.
     */
    private transient List<Weather> hourlyWeatherCurrentDate;
    /**
     * Starts as a default AirQuality rather than null. ParsedLongTermAirQualityObjects may later
     * give one instance to several readings of the same hour.
     */
    private AirQuality airQuality = new AirQuality();
    /**
     * This and the sun phase times below are null until set and are not touched by setDate.
     */
    private ZonedDateTime sunrise;
    private ZonedDateTime sunset;
    private ZonedDateTime goldenHourRiseStart;
    private ZonedDateTime goldenHourRiseEnd;
    private ZonedDateTime goldenHourSetStart;
    private ZonedDateTime goldenHourSetEnd;
    private ZonedDateTime blueHourRiseStart;
    private ZonedDateTime blueHourRiseEnd;
    private ZonedDateTime blueHourSetStart;
    private ZonedDateTime blueHourSetEnd;
    private ZonedDateTime dawnCivilStart;
    private ZonedDateTime dawnCivilEnd;
    private ZonedDateTime duskCivilStart;
    private ZonedDateTime duskCivilEnd;
    private ZonedDateTime dawnNauticalStart;
    private ZonedDateTime dawnNauticalEnd;
    private ZonedDateTime duskNauticalStart;
    private ZonedDateTime duskNauticalEnd;
    private ZonedDateTime dawnAstronomicalStart;
    private ZonedDateTime dawnAstronomicalEnd;
    private ZonedDateTime duskAstronomicalStart;
    private ZonedDateTime duskAstronomicalEnd;

    /**
     * Leaves every string empty and date null, so the new reading reports isEmpty.
     */
    public Weather() {
    }

    public Weather(ImmutableWeather weather) {
        // getWeather already returns a clone, and the copy below is taken from that clone.
        this(weather.getWeather());
    }

    /**
     * Copies each field by hand, so a newly added field must be added here as well as declared;
     * clone picks up new fields on its own.
     */
    public Weather(Weather other) {
        this.city = other.city;
        this.country = other.country;
        this.temperature = other.temperature;
        this.temperatureMin = other.temperatureMin;
        this.temperatureMax = other.temperatureMax;
        this.feelsTemperature = other.feelsTemperature;
        this.pressure = other.pressure;
        this.humidity = other.humidity;
        this.visibility = other.visibility;
        this.description = other.description;
        this.wind = other.wind;
        this.windGust = other.windGust;
        this.clouds = other.clouds;
        this.rain = other.rain;
        this.id = other.id;
        this.icon = other.icon;
        this.lat = other.lat;
        this.lon = other.lon;
        this.timezone = other.timezone;
        this.lastUpdate = other.lastUpdate;
        this.pop = other.pop;
        this.uvIndex = other.uvIndex;
        this.windDirectionDegree = other.windDirectionDegree;
        this.date = other.date;
        // The same list object is shared, not copied, so edits to it show in both readings.
        this.hourlyWeatherCurrentDate = other.hourlyWeatherCurrentDate;
        this.airQuality = other.airQuality;
        this.sunrise = other.sunrise;
        this.sunset = other.sunset;
        this.goldenHourRiseStart = other.goldenHourRiseStart;
        this.goldenHourRiseEnd = other.goldenHourRiseEnd;
        this.goldenHourSetStart = other.goldenHourSetStart;
        this.goldenHourSetEnd = other.goldenHourSetEnd;
        this.blueHourRiseStart = other.blueHourRiseStart;
        this.blueHourRiseEnd = other.blueHourRiseEnd;
        this.blueHourSetStart = other.blueHourSetStart;
        this.blueHourSetEnd = other.blueHourSetEnd;
        this.dawnCivilStart = other.dawnCivilStart;
        this.dawnCivilEnd = other.dawnCivilEnd;
        this.duskCivilStart = other.duskCivilStart;
        this.duskCivilEnd = other.duskCivilEnd;
        this.dawnNauticalStart = other.dawnNauticalStart;
        this.dawnNauticalEnd = other.dawnNauticalEnd;
        this.duskNauticalStart = other.duskNauticalStart;
        this.duskNauticalEnd = other.duskNauticalEnd;
        this.dawnAstronomicalStart = other.dawnAstronomicalStart;
        this.dawnAstronomicalEnd = other.dawnAstronomicalEnd;
        this.duskAstronomicalStart = other.duskAstronomicalStart;
        this.duskAstronomicalEnd = other.duskAstronomicalEnd;
    }

    /** A shallow copy: the dates are immutable and the hourly list and air quality are shared. */
    @Override
    public Weather clone() {
        try {
            // Object.clone copies every field, transient ones included, because clone does not use
            // serialization.
            return (Weather) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /** No date was ever set: nothing was parsed into this reading. */
    public boolean isEmpty() {
        return date == null;
    }

    /** dt is the API's unix time in seconds; timezone the city's offset from UTC in seconds. */
    public void setDate(String dt, int timezone) {
        // Seconds become milliseconds: "1700000000" gives 1700000000000. A non-numeric or empty dt
        // makes parseLong throw NumberFormatException.
        setDate(Long.parseLong(dt) * 1000, timezone);
    }

    public void setDate(long millis, int timezone) {
        // The instant is fixed by millis; TimeUtils.getZoneId(timezone) only chooses the zone it
        // is shown in, so the same millis give the same epoch second in any zone.
        this.date = Instant.ofEpochMilli(millis).atZone(TimeUtils.getZoneId(timezone));
    }

    public ZonedDateTime getDate() {
        return date;
    }

    public void addDate(ChronoUnit unit, int amount) {
        // ZonedDateTime is immutable, so the result must be stored back. This throws
        // NullPointerException while date is null.
        date = date.plus(amount, unit);
    }

    /** Whole calendar days from the given date's day to this reading's day, in this reading's zone. */
    public long getNumDaysFrom(ZonedDateTime from) {
        // The from time is first moved into this reading's zone. For a reading in zone +02:00, a
        // from of 23:30 UTC is 01:30 on the next local day, so a reading on that local day gives
        // 0. Readings on earlier days give negative counts.
        return ChronoUnit.DAYS.between(from.withZoneSameInstant(date.getZone()).toLocalDate(), date.toLocalDate());
    }

    /** 0 for today, 1 for tomorrow and so on, in the city's zone. */
    public int getDayId() {
        // The current time is taken in the city's offset, so "today" is the city's day, not the
        // device's.
        return (int) getNumDaysFrom(TimeUtils.getCurrentZonedDateTime(timezone));
    }

    public Double getTemperatureAsDouble() {
        try {
            // A NumberFormatException from an empty string, or a NullPointerException from null,
            // is caught here, so callers must handle a null result.
            return Double.parseDouble(temperature);
        } catch (Exception e) {
            return null;
        }
    }

    public String getLatLngAsString() {
        // Locale.US keeps the decimal point a dot whatever the device language, since a comma
        // separates the two values. For example, 51.507351 and -0.127758 give "51.5074,-0.1278".
        return String.format(Locale.US, "%.4f,%.4f", lat, lon);
    }

    public boolean isWindDirectionAvailable() {
        return windDirectionDegree != null;
    }

    public WindDirection getWindDirection() {
        return getWindDirection(16);
    }

    /** The compass point nearest to the wind's direction, from a rose of 4, 8 or 16 points. */
    public WindDirection getWindDirection(int points) {
        // points is expected to divide 16: 16 gives step 1, 8 gives step 2 and 4 gives step 4.
        int step = 16 / points;
        // Degrees are turned into sixteenths of a circle, rounded to a multiple of step, and
        // scaled back. For 100° with 8 points: 100 / 22.5 = 4.44, / 2 = 2.22, rounded to 2, times
        // 2 is 4, which is EAST.
        int index = (int) Math.round(windDirectionDegree / 22.5 / step) * step;
        // Rounding can reach 16 just below full circle: 350° with 16 points gives 15.56, rounded
        // to 16, and 16 % 16 = 0 is NORTH.
        return WindDirection.values()[index % 16];
    }

    public Double getWindDirectionDegree() {
        return windDirectionDegree;
    }

    public void setWindDirectionDegree(Double windDirectionDegree) {
        this.windDirectionDegree = windDirectionDegree;
    }

    /** The sixteen compass points, clockwise from north, where the wind blows from. */
    public enum WindDirection {
        /**
         * The ordinal order is used as an index into both the windDirections string array and
         * ARROWS, so the three must stay in the same order of 16.
         */
        NORTH, NORTH_NORTH_EAST, NORTH_EAST, EAST_NORTH_EAST, EAST, EAST_SOUTH_EAST, SOUTH_EAST, SOUTH_SOUTH_EAST,
        SOUTH, SOUTH_SOUTH_WEST, SOUTH_WEST, WEST_SOUTH_WEST, WEST, WEST_NORTH_WEST, NORTH_WEST, NORTH_NORTH_WEST;

        /**
         * Indexed by ordinal: each arrow appears twice, so each pair of neighbouring points shares
         * one arrow, and NORTH shows ↓ because the wind comes from the north. With an 8-point
         * direction only the even ordinals are used.
         */
        private static final String ARROWS = "↓↓↙↙←←↖↖↑↑↗↗→→↘↘";

        public String getLocalizedString(Context context) {
            // The resource array needs at least 16 entries, or this throws
            // ArrayIndexOutOfBoundsException.
            return context.getResources().getStringArray(com.sylenix.frogweather.R.array.windDirections)[ordinal()];
        }

        /** An arrow pointing where the wind goes. */
        public String getArrow(Context context) {
            return String.valueOf(ARROWS.charAt(ordinal()));
        }
    }

    public List<Weather> getHourlyWeatherCurrentDate() {
        // Null unless a parser set it, and null again after any parcel round trip.
        return hourlyWeatherCurrentDate;
    }

    public void setHourlyWeatherCurrentDate(List<Weather> hourlyWeatherCurrentDate) {
        this.hourlyWeatherCurrentDate = hourlyWeatherCurrentDate;
    }

    public AirQuality getAirQuality() {
        return airQuality;
    }

    public void setAirQuality(AirQuality airQuality) {
        // Replaces the reference and does not copy it, so a shared AirQuality stays shared.
        this.airQuality = airQuality;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperatureMin() {
        return temperatureMin;
    }

    public void setTemperatureMin(String temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public String getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(String temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public String getFeelsTemperature() {
        return feelsTemperature;
    }

    public void setFeelsTemperature(String feelsTemperature) {
        this.feelsTemperature = feelsTemperature;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getHumidity() {
        // A string; ImmutableWeather.getHumidity passes it through CalcUtils.parseInt.
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWind() {
        // A string as well; ImmutableWeather.getWindSpeed passes it through CalcUtils.parseDouble.
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getWindGust() {
        return windGust;
    }

    public void setWindGust(String windGust) {
        this.windGust = windGust;
    }

    public String getClouds() {
        return clouds;
    }

    public void setClouds(String clouds) {
        this.clouds = clouds;
    }

    public String getRain() {
        return rain;
    }

    public void setRain(String rain) {
        this.rain = rain;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getTimezone() {
        // Seconds east of UTC, the same value that setDate takes.
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public double getPop() {
        // A double set by the parser and returned as stored.
        return pop;
    }

    public void setPop(double pop) {
        this.pop = pop;
    }

    public double getUvIndex() {
        // Returns -1 when no UV value was set.
        return uvIndex;
    }

    public void setUvIndex(double uvIndex) {
        this.uvIndex = uvIndex;
    }

    public ZonedDateTime getSunrise() {
        // Null until a parser sets it.
        return sunrise;
    }

    public void setSunrise(ZonedDateTime sunrise) {
        this.sunrise = sunrise;
    }

    public ZonedDateTime getSunset() {
        return sunset;
    }

    public void setSunset(ZonedDateTime sunset) {
        this.sunset = sunset;
    }

    public ZonedDateTime getGoldenHourRiseStart() {
        return goldenHourRiseStart;
    }

    public void setGoldenHourRiseStart(ZonedDateTime goldenHourRiseStart) {
        this.goldenHourRiseStart = goldenHourRiseStart;
    }

    public ZonedDateTime getGoldenHourRiseEnd() {
        return goldenHourRiseEnd;
    }

    public void setGoldenHourRiseEnd(ZonedDateTime goldenHourRiseEnd) {
        this.goldenHourRiseEnd = goldenHourRiseEnd;
    }

    public ZonedDateTime getGoldenHourSetStart() {
        return goldenHourSetStart;
    }

    public void setGoldenHourSetStart(ZonedDateTime goldenHourSetStart) {
        this.goldenHourSetStart = goldenHourSetStart;
    }

    public ZonedDateTime getGoldenHourSetEnd() {
        return goldenHourSetEnd;
    }

    public void setGoldenHourSetEnd(ZonedDateTime goldenHourSetEnd) {
        this.goldenHourSetEnd = goldenHourSetEnd;
    }

    public ZonedDateTime getBlueHourRiseStart() {
        return blueHourRiseStart;
    }

    public void setBlueHourRiseStart(ZonedDateTime blueHourRiseStart) {
        this.blueHourRiseStart = blueHourRiseStart;
    }

    public ZonedDateTime getBlueHourRiseEnd() {
        return blueHourRiseEnd;
    }

    public void setBlueHourRiseEnd(ZonedDateTime blueHourRiseEnd) {
        this.blueHourRiseEnd = blueHourRiseEnd;
    }

    public ZonedDateTime getBlueHourSetStart() {
        return blueHourSetStart;
    }

    public void setBlueHourSetStart(ZonedDateTime blueHourSetStart) {
        this.blueHourSetStart = blueHourSetStart;
    }

    public ZonedDateTime getBlueHourSetEnd() {
        return blueHourSetEnd;
    }

    public void setBlueHourSetEnd(ZonedDateTime blueHourSetEnd) {
        this.blueHourSetEnd = blueHourSetEnd;
    }

    public ZonedDateTime getDawnCivilStart() {
        return dawnCivilStart;
    }

    public void setDawnCivilStart(ZonedDateTime dawnCivilStart) {
        this.dawnCivilStart = dawnCivilStart;
    }

    public ZonedDateTime getDawnCivilEnd() {
        return dawnCivilEnd;
    }

    public void setDawnCivilEnd(ZonedDateTime dawnCivilEnd) {
        this.dawnCivilEnd = dawnCivilEnd;
    }

    public ZonedDateTime getDuskCivilStart() {
        return duskCivilStart;
    }

    public void setDuskCivilStart(ZonedDateTime duskCivilStart) {
        this.duskCivilStart = duskCivilStart;
    }

    public ZonedDateTime getDuskCivilEnd() {
        return duskCivilEnd;
    }

    public void setDuskCivilEnd(ZonedDateTime duskCivilEnd) {
        this.duskCivilEnd = duskCivilEnd;
    }

    public ZonedDateTime getDawnNauticalStart() {
        return dawnNauticalStart;
    }

    public void setDawnNauticalStart(ZonedDateTime dawnNauticalStart) {
        this.dawnNauticalStart = dawnNauticalStart;
    }

    public ZonedDateTime getDawnNauticalEnd() {
        return dawnNauticalEnd;
    }

    public void setDawnNauticalEnd(ZonedDateTime dawnNauticalEnd) {
        this.dawnNauticalEnd = dawnNauticalEnd;
    }

    public ZonedDateTime getDuskNauticalStart() {
        return duskNauticalStart;
    }

    public void setDuskNauticalStart(ZonedDateTime duskNauticalStart) {
        this.duskNauticalStart = duskNauticalStart;
    }

    public ZonedDateTime getDuskNauticalEnd() {
        return duskNauticalEnd;
    }

    public void setDuskNauticalEnd(ZonedDateTime duskNauticalEnd) {
        this.duskNauticalEnd = duskNauticalEnd;
    }

    public ZonedDateTime getDawnAstronomicalStart() {
        return dawnAstronomicalStart;
    }

    public void setDawnAstronomicalStart(ZonedDateTime dawnAstronomicalStart) {
        this.dawnAstronomicalStart = dawnAstronomicalStart;
    }

    public ZonedDateTime getDawnAstronomicalEnd() {
        return dawnAstronomicalEnd;
    }

    public void setDawnAstronomicalEnd(ZonedDateTime dawnAstronomicalEnd) {
        this.dawnAstronomicalEnd = dawnAstronomicalEnd;
    }

    public ZonedDateTime getDuskAstronomicalStart() {
        return duskAstronomicalStart;
    }

    public void setDuskAstronomicalStart(ZonedDateTime duskAstronomicalStart) {
        this.duskAstronomicalStart = duskAstronomicalStart;
    }

    public ZonedDateTime getDuskAstronomicalEnd() {
        return duskAstronomicalEnd;
    }

    public void setDuskAstronomicalEnd(ZonedDateTime duskAstronomicalEnd) {
        this.duskAstronomicalEnd = duskAstronomicalEnd;
    }

    @Override
    public String toString() {
        // Shows only city, date, temperature and description; ImmutableWeather.toString returns
        // this text.
        return "Weather{" + city + ", " + date + ", " + temperature + ", " + description + "}";
    }
}

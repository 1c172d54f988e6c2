/*
 * Builds a short natural-language weather summary for one forecast day and puts it into a TextView
 * or a RemoteViews. The two setDaySummary entry points go through getDaySummaryIfEnabled, which
 * checks the user setting and the remote flag, computes "now" in the weather's timezone and calls
 * the core getDaySummary. That method trims the hourly list with getRemainingSlots and gathers
 * sky, precipitation, wind and UV sentences in that order. It then adds a today/tomorrow prefix
 * and an optional greeting line, and joins at most maxSentences sentences. Greeting visibility is
 * shared static state: two launch timestamps written by getDaySummary, hideGreeting and
 * resetGreeting.
 */
package com.sylenix.frogweather.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.models.ParsedLongTermHourlyObjects;
import com.sylenix.frogweather.models.Weather;

import org.apache.commons.lang3.StringUtils;

import java.text.DecimalFormat;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Rule-based natural-language day summary for the main screen and the
 * notification, composed from the weather already fetched for the selected city.
 */
public class DaySummaryUtils {

    private static final String TAG = "DaySummaryUtils";

    // --- Tunable heuristic thresholds ---------------------------------------
    private static final int STRONG_WIND_BFT = 5;  // beaufort worth a sentence
    /**
     * Compared in m/s against the parsed gust value before any unit conversion; equal to 15.0
     * already counts.
     */
    private static final double STRONG_GUST_MS = 15.0;  // m/s gust worth a sentence
    /**
     * Checked with >= against the current weather's UV index, so exactly 6.0 adds the UV sentence.
     */
    private static final double HIGH_UV_INDEX = 6.0;  // mention UV from here on up
    // --- End of tunable heuristic thresholds --------------------------------

    public static final int MAX_SENTENCES_MAIN_PAGE = 3;
    public static final int MAX_SENTENCES_LIST = 2;
    public static final int MAX_SENTENCES_NOTIFICATION = 2;

    // Launch timestamp (see AppUtils.getLastAppLaunchTimestamp) at which the
    // greeting was last shown.
    private static long greetingShownAtLaunch = -1;

    // Launch timestamp at which the greeting was hidden: it is not added again
    // on later refreshes of that launch.
    private static long greetingHiddenAtLaunch = -1;
    // Sky conditions buckets, from least to most relevant — used by
    // getDominantSky() so a single rainy hour is not drowned in an all-cloudy day.
    enum Sky {
        /**
         * Declaration order drives isPrecipitation and the tie-breaking in getDominantSky, so a
         * new constant must be placed by relevance, with precipitation kinds at or after DRIZZLE.
         */
        CLEAR(R.string.summary_sky_clear),
        PARTLY_CLOUDY(R.string.summary_sky_partly_cloudy),
        CLOUDY(R.string.summary_sky_cloudy),
        FOG(R.string.summary_sky_fog),
        DRIZZLE(R.string.summary_sky_drizzle),
        RAIN(R.string.summary_sky_rain),
        SNOW(R.string.summary_sky_snow),
        STORM(R.string.summary_sky_storm);

        final int stringRes;

        Sky(int stringRes) {
            this.stringRes = stringRes;
        }

        /**
         * True for DRIZZLE, RAIN, SNOW and STORM, purely by position in the enum.
         */
        boolean isPrecipitation() {
            return ordinal() >= DRIZZLE.ordinal();
        }
    }

    enum Period {
        MORNING(R.string.summary_period_morning), // 06:00-11:59
        AFTERNOON(R.string.summary_period_afternoon), // 12:00-17:59
        EVENING(R.string.summary_period_evening), // 18:00-23:59
        NIGHT(R.string.summary_period_night); // 00:00-05:59

        final int stringRes;

        Period(int stringRes) {
            this.stringRes = stringRes;
        }

        /**
         * Upper bounds are exclusive: hour 5 gives NIGHT, 6 gives MORNING, 12 gives AFTERNOON and
         * 18 gives EVENING.
         */
        static Period byHour(int hour) {
            if (hour < 6) return NIGHT;
            else if (hour < 12) return MORNING;
            else if (hour < 18) return AFTERNOON;
            else return EVENING;
        }
    }

    /**
     * Hour of the current day (0-23) up to which the UV index
     * sentence is still worth showing.
     */
    private static final int UV_LAST_USEFUL_HOUR = 15; // 3pm
    /** Hour (in city timezone) at which the night ends. */
    private static final int NIGHT_END_HOUR = 6; // 6am
    /**
     * Bolds everything before the first newline, which is the greeting line when one was added,
     * and hides the view when the summary is empty.
     */
    public static void setDaySummary(TextView textView,
                                     Weather currentWeather,
                                     List<Weather> cachedHourlyWeatherList,
                                     int maxSentences,
                                     boolean isExpandedView) {
        String summary = getDaySummaryIfEnabled(
                currentWeather,
                cachedHourlyWeatherList,
                maxSentences,
                isExpandedView,
                true,
                textView.getContext());
        SpannableString summarySpanString = new SpannableString(summary);
        int endOfFirstLine = summary.indexOf('\n');
        // indexOf returns -1 when there is no greeting line, and a newline at index 0 would give
        // an empty span, so both cases skip the bold style.
        if (endOfFirstLine > 0) {
            summarySpanString.setSpan(new StyleSpan(Typeface.BOLD), 0, endOfFirstLine, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(summarySpanString);
        textView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
    }

    /**
     * Loads the hourly forecast from the cache itself and caps the text at the notification limit.
     * When the user does not use AM/PM time, it passes the expanded flag used to format the
     * precipitation start time.
     */
    public static void setDaySummary(RemoteViews rv, int viewId, Weather currentWeather, Context context) {
        String summary = getDaySummaryIfEnabled(
                currentWeather,
                getCachedHourlyWeather(context),
                MAX_SENTENCES_NOTIFICATION,
                !VisibleSettingsUtils.isAMPMTime(context),
                false, // the greeting does not fit in this view
                context);
        rv.setTextViewText(viewId, summary);
        rv.setViewVisibility(viewId, TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
    }

    private static String getDaySummaryIfEnabled(Weather currentWeather,
                                                 List<Weather> cachedHourlyWeatherList,
                                                 int maxSentences,
                                                 boolean isExpandedView,
                                                 boolean useGreeting,
                                                 Context context) {
        // An empty result makes both setDaySummary variants hide their view, so a disabled setting
        // or remote flag removes the summary entirely.
        if (currentWeather == null
                || currentWeather.isEmpty()
                || !VisibleSettingsUtils.isDaySummarySettingEnabled(context)
                || !FirebaseRemoteConfigUtils.getInstance(context).isDaySummaryEnabled()) {
            return "";
        }

        // Any Throwable while composing is logged and turned into an empty string, so a bad cached
        // entry hides the summary instead of breaking the view update.
        try {
            ZonedDateTime now = TimeUtils.getCurrentZonedDateTime(currentWeather.getTimezone());
            return getDaySummary(
                    currentWeather,
                    cachedHourlyWeatherList,
                    maxSentences,
                    isExpandedView,
                    useGreeting,
                    now,
                    context);

        } catch (Throwable e) {
            Log.e(TAG, "getDaySummaryIfEnabled", e);
        }

        return "";
    }

    /**
     * Returns null when nothing is cached for the current city. getRemainingSlots then yields no
     * slots, and the summary falls back to the current weather alone.
     */
    private static List<Weather> getCachedHourlyWeather(Context context) {
        List<Weather> cachedHourlyWeatherList = null;
        String cachedLongTermHourlyWeatherSilently = HiddenSettingsUtils.getCachedLastLongTermHourly(
                VisibleSettingsUtils.getCurrentCity(context),
                null,
                true,
                context);
        if (cachedLongTermHourlyWeatherSilently != null) {
            ParsedLongTermHourlyObjects parsedLongTermHourlyObjects = new ParsedLongTermHourlyObjects(cachedLongTermHourlyWeatherSilently, true, context);
            cachedHourlyWeatherList = parsedLongTermHourlyObjects.getHourly10DaysWeather();
        }
        return cachedHourlyWeatherList;
    }

    /**
     * Public variant with the greeting enabled; unlike getDaySummaryIfEnabled it checks neither
     * the setting nor the remote flag and does not catch exceptions.
     */
    public static String getDaySummary(Weather currentWeather,
            List<Weather> cachedHourlyWeatherList,
            int maxSentences,
            boolean isExpandedView,
            Context context) {
        if (currentWeather == null || currentWeather.isEmpty()) {
            return "";
        }

        ZonedDateTime now = TimeUtils.getCurrentZonedDateTime(currentWeather.getTimezone());
        return getDaySummary(currentWeather,
                cachedHourlyWeatherList,
                maxSentences,
                isExpandedView,
                now,
                context);
    }

    // Greeting enabled by default.
    static String getDaySummary(Weather currentWeather,
                                List<Weather> cachedHourlyWeatherList,
                                int maxSentences,
                                boolean isExpandedView,
                                ZonedDateTime now,
                                Context context) {
        return getDaySummary(
                currentWeather,
                cachedHourlyWeatherList,
                maxSentences,
                isExpandedView,
                true,
                now,
                context);
    }

    /**
     * Sentence order is fixed: sky, precipitation, wind, UV. With a low maxSentences the later
     * ones are the ones dropped.
     */
    static String getDaySummary(Weather currentWeather,
                                List<Weather> cachedHourlyWeatherList,
                                int maxSentences,
                                boolean isExpandedView,
                                boolean useGreeting,
                                ZonedDateTime now,
                                Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Decides whether only the remaining hours are used, whether the greeting can appear, and
        // whether UV is cut off after UV_LAST_USEFUL_HOUR.
        boolean isCurrentDate = TimeUtils.isSameDate(currentWeather.getDate(), now);

        // Slots from the current hour on (plus the upcoming night) if current day, otherwise the whole forecast day
        List<Weather> slots = getRemainingSlots(cachedHourlyWeatherList, currentWeather.getDate(), isCurrentDate ? now : null);

        List<String> sentences = new ArrayList<>();

        Weather windWeather = null;
        Weather gustWeather = null;
        // Two or more slots describe the day from hourly data. Zero or one slot falls back to the
        // current weather only, with no sky sentence.
        if (slots.size() > 1) {
            sentences.add(getSkySentence(slots, isCurrentDate, context));

            String precipitationSentence = getPrecipitationSentence(slots, isExpandedView, context);
            if (precipitationSentence != null) {
                sentences.add(precipitationSentence);
            }

            // Wind and gust are taken from the second element of each min/max pair, so they may
            // come from different hours.
            Pair<Weather, Weather> windOutlierPair = AppUtils.getMinMaxWeather(slots, AppUtils.MeasureType.WIND);
            Pair<Weather, Weather> gustOutlierPair = AppUtils.getMinMaxWeather(slots, AppUtils.MeasureType.WIND_GUST);
            windWeather = windOutlierPair != null ? windOutlierPair.second : null;
            gustWeather = gustOutlierPair != null ? gustOutlierPair.second : null;
        } else {
            // Pop is a fraction scaled to percent, e.g. 0.45 becomes 45, shown as a chance if the
            // sky is precipitating or the value reaches POP_THRESHOLD.
            double pop = currentWeather.getPop() * 100;
            if (getSky(currentWeather).isPrecipitation() || pop >= CalcUtils.POP_THRESHOLD) {
                sentences.add(context.getString(R.string.summary_precipitation_chance, (int) Math.round(pop)));
            }

            // Without hourly data the same current weather supplies both wind speed and gust.
            windWeather = currentWeather;
            gustWeather = windWeather;
        }

        String windSentence = getWindSentence(
                windWeather,
                gustWeather,
                sp,
                context);
        if (windSentence != null) {
            sentences.add(windSentence);
        }

        // On the current day UV is mentioned only before 15:00 (14:59 yes, 15:00 no); other days
        // mention it whenever the index is high.
        if (currentWeather.getUvIndex() >= HIGH_UV_INDEX
                && (!isCurrentDate || now.getHour() < UV_LAST_USEFUL_HOUR)) {
            sentences.add(context.getString(R.string.uvindex)
                    + ": "
                    + UnitConvertor.convertUvIndexToRiskLevel(currentWeather.getUvIndex(), context));
        }

        // Compares against now plus one day in the city's timezone; for any other date the first
        // sentence gets no prefix.
        boolean isTomorrowDate = TimeUtils.isSameDate(currentWeather.getDate(), now.plusDays(1));
        // The today/tomorrow prefix is merged into the first sentence so it survives the
        // maxSentences cut.
        if (!sentences.isEmpty() && (isCurrentDate || isTomorrowDate)) {
            sentences.set(0, context.getString(
                    R.string.summary_day_prefix,
                    context.getString(isCurrentDate ? R.string.today : R.string.tomorrow),
                    sentences.get(0)));
        }

        // Greeting goes on the current day and only if the context fits (the
        // notification passes useGreeting=false)
        StringBuilder result = new StringBuilder();
        // Recording greetingShownAtLaunch here is what lets hideGreeting take effect for this
        // launch. Once hidden, later refreshes in the same launch skip the greeting.
        if (!sentences.isEmpty() && isCurrentDate && useGreeting) {
            long launch = AppUtils.getLastAppLaunchTimestamp(context);
            if (launch != greetingHiddenAtLaunch) {
                result.append(getGreeting(context)).append("\n");
                greetingShownAtLaunch = launch;
            }
        }

        String sentenceSeparator = context.getString(R.string.summary_sentence_separator);
        // Each kept sentence loses a trailing period, is capitalized and is wrapped in the
        // sentence template, so templates never produce double periods.
        for (int i = 0; i < sentences.size() && i < maxSentences; i++) {
            if (i > 0) {
                result.append(sentenceSeparator);
            }
            result.append(context.getString(
                    R.string.summary_sentence,
                    StringUtils.capitalize(
                            StringUtils.removeEnd(sentences.get(i), "."))));
        }
        return result.toString();
    }

    /** Hides the greeting for the rest of this launch, if it was shown in it. */
    public static void hideGreeting(Context context) {
        // Does nothing unless the greeting was shown during the current launch. A later launch has
        // a different timestamp and shows the greeting again.
        long launch = AppUtils.getLastAppLaunchTimestamp(context);
        if (greetingShownAtLaunch == launch) {
            greetingHiddenAtLaunch = launch;
        }
    }

    /** Makes getDaySummary() show the greeting again. */
    static void resetGreeting() {
        // Both set to -1, a value meant not to match a real launch timestamp, so the next summary
        // for today shows the greeting.
        greetingShownAtLaunch = -1;
        greetingHiddenAtLaunch = -1;
    }

    /** Greeting deterministically derived from the app launch timestamp. */
    static String getGreeting(Context context) {
        // Index is launch seconds modulo the array size, e.g. 1000 s with 7 greetings picks index
        // 6. The greeting stays the same across refreshes within one launch.
        String[] greetings = context.getResources().getStringArray(R.array.summary_greetings);
        long launchSeconds = AppUtils.getLastAppLaunchTimestamp(context) / 1000L;
        return greetings[(int) (launchSeconds % greetings.length)];
    }

    /**
     * Slots of the forecast day; when {@code now} is given, only those from the
     * current hour onwards plus early hours of the next day
     * (before {@link #NIGHT_END_HOUR}): rest of the day and upcoming night.
     */
    static List<Weather> getRemainingSlots(List<Weather> hourlyWeatherList, ZonedDateTime forecastDate, ZonedDateTime now) {
        // Without now, every slot on the forecast date is kept. With now, slots from the current
        // hour to the end of the day plus next-day slots before 06:00 are kept.
        List<Weather> slots = new ArrayList<>();
        if (hourlyWeatherList != null) {

            // Truncating to the hour keeps the slot already in progress: at 14:35 the 14:00 slot
            // still counts.
            ZonedDateTime nowHour = now != null ? now.truncatedTo(ChronoUnit.HOURS) : null;
            for (Weather weather : hourlyWeatherList) {
                // Null or empty entries are skipped so later getDate calls on a slot never see
                // them.
                if (weather == null || weather.isEmpty()) {
                    continue;
                }
                boolean sameDayRemainingSlot = TimeUtils.isSameDate(weather.getDate(), forecastDate);
                // Next-day night slots are added only for the current day, since with a null now
                // the whole forecast day is already used.
                boolean nextDayNightSlot = now != null
                        && TimeUtils.isSameDate(weather.getDate(), forecastDate.plusDays(1))
                        && weather.getDate().getHour() < NIGHT_END_HOUR;

                if ((sameDayRemainingSlot || nextDayNightSlot)
                        && (nowHour == null || !weather.getDate().isBefore(nowHour))) {
                    slots.add(weather);
                }
            }
        }
        return slots;
    }

    static Sky getSky(Weather weather) {
        Sky sky;
        // Conditions not listed below, such as heavier cloud cover, fall back to CLOUDY.
        switch (WeatherUtils.getWeatherCondition(weather)) {
            case STORM:
                sky = Sky.STORM;
                break;
            case SNOW:
                sky = Sky.SNOW;
                break;
            case RAIN:
                sky = Sky.RAIN;
                break;
            case DRIZZLE:
                sky = Sky.DRIZZLE;
                break;
            case ATMOSPHERE:
                sky = Sky.FOG;
                break;
            case CLEAR:
                sky = Sky.CLEAR;
                break;
            case FEW_CLOUDS:
            case SCATTERED_CLOUDS:
                sky = Sky.PARTLY_CLOUDY;
                break;
            default:
                sky = Sky.CLOUDY;
                break;
        }
        // Precipitation counts only from POP_THRESHOLD on, otherwise it is just cloudy
        if (sky.isPrecipitation() && weather.getPop() * 100 < CalcUtils.POP_THRESHOLD) {
            sky = Sky.CLOUDY;
        }
        return sky;
    }

    /** Most relevant hourly sky of a time slot, preferring precipitation conditions. */
    static Sky getDominantSky(List<Weather> slots) {
        // Any precipitation wins over frequency, and the latest-declared kind wins among them. For
        // example, ten cloudy hours and one rainy hour give RAIN, and rain plus snow gives SNOW.
        Map<Sky, Integer> counts = new EnumMap<>(Sky.class);
        Sky precipitation = null;
        for (Weather weather : slots) {
            Sky sky = getSky(weather);
            counts.put(sky, counts.get(sky) != null ? counts.get(sky) + 1 : 1);
            if (sky.isPrecipitation() && (precipitation == null || sky.ordinal() > precipitation.ordinal())) {
                precipitation = sky;
            }
        }
        if (precipitation != null) {
            return precipitation;
        }
        Sky dominant = Sky.CLOUDY;
        int max = 0;
        // EnumMap iterates in declaration order and >= replaces on ties, so 3 CLEAR against 3
        // CLOUDY gives CLOUDY. An empty list also gives CLOUDY.
        for (Map.Entry<Sky, Integer> entry : counts.entrySet()) {
            if (entry.getValue() >= max) {
                max = entry.getValue();
                dominant = entry.getKey();
            }
        }
        return dominant;
    }

    /**
     * Groups consecutive slots by day period, takes each group's dominant sky, and merges adjacent
     * equal skies. It keeps at most the first three segments and picks a one-, two- or three-part
     * template.
     */
    private static String getSkySentence(List<Weather> slots, boolean isCurrentDate, Context context) {
        List<Period> periods = new ArrayList<>();
        List<Sky> skies = new ArrayList<>();

        List<Weather> pendingSlots = new ArrayList<>();
        Period currentPeriod = null;
        for (Weather weather : slots) {
            Period period = Period.byHour(weather.getDate().getHour());
            // Night hours on the date of the first slot are skipped: only the
            // night following the day is described
            if (period == Period.NIGHT && TimeUtils.isSameDate(weather.getDate(), slots.get(0).getDate())) {
                continue;
            }
            // A change of period closes the pending group; the final group is closed after the
            // loop.
            if (currentPeriod != null && period != currentPeriod) {
                addSegment(periods, skies, currentPeriod, getDominantSky(pendingSlots));
                pendingSlots.clear();
            }
            pendingSlots.add(weather);
            currentPeriod = period;
        }
        if (currentPeriod != null) {
            addSegment(periods, skies, currentPeriod, getDominantSky(pendingSlots));
        }
        // Segments beyond three are dropped from the end, so the later parts of the day are the
        // ones omitted.
        while (skies.size() > 3) {
            periods.remove(periods.size() - 1);
            skies.remove(skies.size() - 1);
        }

        // If every slot was a skipped night hour no segment exists, and the dominant sky of all
        // slots is used instead.
        if (skies.size() <= 1) {
            Sky sky = skies.isEmpty() ? getDominantSky(slots) : skies.get(0);
            return context.getString(
                    isCurrentDate
                            ? R.string.summary_sky_rest_of_day
                            : R.string.summary_sky_all_day,
                    context.getString(sky.stringRes));
        } else if (skies.size() == 2) {
            return context.getString(R.string.summary_sky_two,
                    context.getString(skies.get(0).stringRes),
                    context.getString(periods.get(0).stringRes),
                    context.getString(skies.get(1).stringRes),
                    context.getString(periods.get(1).stringRes));
        } else {
            return context.getString(R.string.summary_sky_three,
                    context.getString(skies.get(0).stringRes),
                    context.getString(periods.get(0).stringRes),
                    context.getString(skies.get(1).stringRes),
                    context.getString(periods.get(1).stringRes),
                    context.getString(skies.get(2).stringRes),
                    context.getString(periods.get(2).stringRes));
        }
    }

    /**
     * Merges runs of the same sky under the first period of the run, e.g. MORNING CLEAR, AFTERNOON
     * CLEAR, EVENING RAIN becomes MORNING CLEAR then EVENING RAIN.
     */
    private static void addSegment(List<Period> periods, List<Sky> skies, Period period, Sky sky) {
        if (skies.isEmpty() || skies.get(skies.size() - 1) != sky) {
            periods.add(period);
            skies.add(sky);
        }
    }

    /**
     * The reported chance is the highest pop of all slots. If the first slot already precipitates,
     * a plain chance sentence is used; otherwise the time of the first precipitating slot is
     * named. It returns null when no slot precipitates.
     */
    private static String getPrecipitationSentence(List<Weather> slots, boolean isExpandedView, Context context) {
        int maxPop = (int) Math.round(AppUtils.getMaxPop(slots));
        for (int i = 0; i < slots.size(); i++) {
            Weather weather = slots.get(i);
            if (getSky(weather).isPrecipitation()) {
                if (i == 0) {
                    return context.getString(R.string.summary_precipitation_chance, maxPop);
                } else {
                    String time = TimeUtils.getHoursString(weather.getDate(), isExpandedView, context);
                    return context.getString(R.string.summary_precipitation_from, time, maxPop);
                }
            }
        }
        return null;
    }

    private static String getWindSentence(Weather windWeather, Weather gustWeather, SharedPreferences sp, Context context) {
        if (windWeather == null) {
            return null;
        }
        // An unparsable wind or gust value counts as 0 and so never triggers a sentence by itself.
        double wind = CalcUtils.parseDouble(windWeather.getWind(), 0);
        double windGust = gustWeather != null ? CalcUtils.parseDouble(gustWeather.getWindGust(), 0) : 0;

        // The Beaufort value is truncated to an int before comparing with STRONG_WIND_BFT and
        // choosing its name.
        int beaufort = (int) UnitConvertor.convertWind(wind, "bft");
        boolean hasGust = windGust >= STRONG_GUST_MS;
        // Either force 5 or more or a gust of at least 15 m/s is enough; a strong gust alone still
        // yields the Beaufort name plus the gust part.
        if (beaufort < STRONG_WIND_BFT && !hasGust) {
            return null;
        }

        String sentence = UnitConvertor.getBeaufortName(beaufort, context).replace("\n", " ");
        if (windWeather.isWindDirectionAvailable()) {
            sentence = context.getString(R.string.summary_wind_direction, sentence, windWeather.getWindDirection().getLocalizedString(context));
        }
        if (hasGust) {
            // Gust is converted to the user's speed unit and shown without decimals, labelled with
            // the localized unit.
            String gust = new DecimalFormat("0").format(UnitConvertor.convertWind(windGust, sp))
                    + " " + CalcUtils.localize(sp, context, "speedUnit", "m/s");
            sentence = context.getString(R.string.summary_wind_gusts, sentence, gust);
        }
        return sentence;
    }
}

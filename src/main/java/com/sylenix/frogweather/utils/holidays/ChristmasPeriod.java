/*
 * Decides whether a date falls in a yearly window that runs from December 8 to January 6 of the
 * following year. It fills the year into the date templates and checks the date against two
 * windows: the one starting in the date's own year and the one starting the year before.
 */
package com.sylenix.frogweather.utils.holidays;

import android.util.Log;

import com.sylenix.frogweather.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class ChristmasPeriod {
    private static final String TAG = "ChristmasPeriod";
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String startDate;
    private String endDate;

    /**
     * When isApplicable is false both templates stay null, so parsing throws inside
     * isChristmasPeriod and it returns false.
     */
    public ChristmasPeriod(boolean isApplicable) {
        if (isApplicable) {
            startDate = "yyyy-12-08";
            endDate = "yyyy-01-06";
        }
    }

    private LocalDate getStartDate(int year) {
        return LocalDate.parse(startDate.replaceAll("yyyy", "" + year), DateTimeFormatter.ISO_LOCAL_DATE);
    }

    private LocalDate getEndDate(int year) {
        // The window crosses New Year, so the end takes year + 1: year 2023 gives 2024-01-06.
        return LocalDate.parse(endDate.replaceAll("yyyy", "" + (year + 1)), DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public boolean isChristmasPeriod(LocalDate date) {
        boolean isChristmas = false;

        try {
            int year = date.getYear();

            // get the interval for this year
            LocalDate thisYearStartDate = getStartDate(year);
            LocalDate thisYearEndDate = getEndDate(year);

            // get the interval for the previous year
            LocalDate prevYearStartDate = getStartDate(year - 1);
            // This window covers January dates: for 2024-01-03 it is 2023-12-08 to 2024-01-06.
            LocalDate prevYearEndDate = getEndDate(year - 1);

            // check against both years
            isChristmas = TimeUtils.isBetween(date, thisYearStartDate, thisYearEndDate) || TimeUtils.isBetween(date, prevYearStartDate, prevYearEndDate);
        } catch (Exception ignored) {
        }

        Log.d(TAG, "isChristmasPeriod: " + isChristmas);

        return isChristmas;
    }
}

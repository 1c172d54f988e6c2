/*
 * Maps a date and latitude to a season and holds a file-name suffix for each season. Months are
 * grouped in threes, with winter being December to February, for the north. A negative latitude
 * swaps to the opposite season, and latitude 0 counts as northern.
 */
package com.sylenix.frogweather.utils.holidays;

import java.time.LocalDate;
import java.time.Month;

public enum Season {
    WINTER("_winter"), SPRING("_spring"), SUMMER("_summer"), AUTUMN("_autumn");

    private final String fileNameSuffix;

    Season(String fileNameSuffix) {
        this.fileNameSuffix = fileNameSuffix;
    }

    public String getFileNameSuffix() {
        return fileNameSuffix;
    }

    /**
     * For example, July at latitude -33 maps first to SUMMER and is then flipped to WINTER.
     */
    public static Season fromDate(LocalDate date, double latitude) {
        Month month = date.getMonth();
        Season hemisphereSeason = switch (month) {
            case DECEMBER, JANUARY, FEBRUARY -> WINTER;
            case MARCH, APRIL, MAY -> SPRING;
            case JUNE, JULY, AUGUST -> SUMMER;
            case SEPTEMBER, OCTOBER, NOVEMBER -> AUTUMN;
        };
        return latitude < 0 ? hemisphereSeason.opposite() : hemisphereSeason;
    }

    private Season opposite() {
        return switch (this) {
            case WINTER -> SUMMER;
            case SPRING -> AUTUMN;
            case SUMMER -> WINTER;
            case AUTUMN -> SPRING;
        };
    }
}

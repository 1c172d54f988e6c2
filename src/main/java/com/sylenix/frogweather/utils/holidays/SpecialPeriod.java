package com.sylenix.frogweather.utils.holidays;

import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.TimeUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Represents a special period with a start and end date.
 * <p>
 * Special periods can span across years (e.g., December to January) and are used
 * to determine when special themed backgrounds (Halloween, Easter, Carnival, Christmas)
 * should be displayed. The class supports "yyyy" placeholders in date strings for yearly
 * recalculation and handles periods that cross year boundaries.
 * </p>
 *
 */
public class SpecialPeriod {
    /**
     * Start date of the period in yyyy-MM-dd format.
     * Can contain "yyyy" placeholders which will be replaced with actual year values.
     */
    private String startDate;
    
    /**
     * End date of the period in yyyy-MM-dd format.
     * Can contain "yyyy" placeholders which will be replaced with actual year values.
     */
    private String endDate;

    private static final String TAG = SpecialPeriod.class.getSimpleName();

    /**
     * Creates a new SpecialPeriod with the specified start and end dates.
     *
     * @param startDate   Start date in yyyy-MM-dd format (can contain "yyyy" placeholders)
     * @param endDate     End date in yyyy-MM-dd format (can contain "yyyy" placeholders)
     */
    public SpecialPeriod(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Gets the start date for a specific year.
     * <p>
     * Replaces "yyyy" placeholders in the start date string with the specified year
     * and parses it into a LocalDate object.
     * </p>
     *
     * @param year The year to use for resolving "yyyy" placeholders
     * @return The start date for the specified year
     */
    private LocalDate getStartDate(int year) {
        // replaceAll takes a regex, but "yyyy" has no metacharacters, so it matches literally. A
        // string without the placeholder is parsed as a fixed date. A null or malformed string
        // throws, and isActive catches it.
        return LocalDate.parse(startDate.replaceAll("yyyy", year+""), DateTimeFormatter.ISO_LOCAL_DATE);
    }

    /**
     * Gets the end date for a specific year.
     * <p>
     * Replaces "yyyy" placeholders in the end date string with the specified year
     * and parses it into a LocalDate object. If the end date is before the start date,
     * it is moved to the next year to handle periods that cross year boundaries.
     * </p>
     *
     * @param year The year to use for resolving "yyyy" placeholders
     * @return The end date for the specified year (or next year if crossing boundary)
     */
    private LocalDate getEndDate(int year) {
        // The end is first resolved in the same year as the start. Example: start Y-12-08 and end
        // Y-01-06 is earlier, so the end becomes (Y+1)-01-06.
        LocalDate localDate = LocalDate.parse(endDate.replaceAll("yyyy", year+""), DateTimeFormatter.ISO_LOCAL_DATE);
        LocalDate startDate = getStartDate(year);

        // An end equal to the start is not shifted, so that period is a single day.
        if(localDate.isBefore(startDate)) {
            localDate = localDate.plusYears(1);
        }

        return localDate;
    }

    /**
     * Checks if the specified date falls within this special period.
     * <p>
     * The method checks both the current year and the previous year periods to correctly
     * handle periods that cross year boundaries (e.g., December to January). A date is
     * considered within the period if it falls between the start and end dates for either
     * the current year or the previous year.
     * </p>
     *
     * @param periodName Name of the special period (used for logging)
     * @param date The date to check
     * @return true if the date falls within this period, false otherwise (also if the
     *         dates cannot be parsed)
     */
    public boolean isActive(String periodName, LocalDate date) {
        boolean active = false;

        try {
            int year = date.getYear();

            LocalDate localStartDate = getStartDate(year);
            LocalDate localEndDate = getEndDate(year);
            // The previous year's period covers the early-year days of a period that began the
            // year before. Example: Jan 3 falls in the previous Dec 8 to Jan 6.
            int previousYear = date.getYear()-1;

            LocalDate previousStartDate = getStartDate(previousYear);
            LocalDate previousEndDate = getEndDate(previousYear);

            active = TimeUtils.isBetween(date, localStartDate, localEndDate) || TimeUtils.isBetween(date, previousStartDate, previousEndDate);
        } catch (Exception ignored) { }

        Log.d(TAG, "Special period "+periodName+" isActive: "+active);

        return active;
    }
}

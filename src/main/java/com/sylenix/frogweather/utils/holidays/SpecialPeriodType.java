package com.sylenix.frogweather.utils.holidays;

/**
 * Enumeration of special event types supported by the application.
 * <p>
 * Each special period type has:
 * <ul>
 *   <li>A remote config key for custom date ranges</li>
 *   <li>A file name suffix appended to background images</li>
 *   <li>Default start and end dates in yyyy-MM-dd format</li>
 * </ul>
 * </p>
 *
 */
public enum SpecialPeriodType {
    /** Christmas period. */
    CHRISTMAS("christmas_period", "_xmas", "yyyy-12-08", "yyyy-01-06"),
    /** Halloween period. */
    HALLOWEEN("halloween_period", "_halloween", "yyyy-10-24", "yyyy-11-02"),
    /** Carnival period (no default dates). */
    CARNIVAL("carnival_period", "_carnival", null, null),
    /** Easter period (no default dates). */
    EASTER("easter_period", "_easter", null, null);

    /**
     * Key used to retrieve custom date ranges from the remote config.
     */
    private final String remoteConfigKey;
    
    /**
     * Suffix appended to background image file names for this event.
     */
    private final String fileNameSuffix;
    
    /**
     * Default start date for this period in yyyy-MM-dd format.
     * Null for Easter and Carnival.
     */
    private final String defaultStartDate;
    
    /**
     * Default end date for this period in yyyy-MM-dd format.
     * Null for Easter and Carnival.
     */
    private final String defaultEndDate;

    /**
     * The default dates use the "yyyy" placeholder that SpecialPeriod resolves per year. An end
     * earlier than the start, as for CHRISTMAS, wraps into the next year.
     */
    SpecialPeriodType(String remoteConfigKey, String fileNameSuffix, String defaultStartDate, String defaultEndDate) {
        this.remoteConfigKey = remoteConfigKey;
        this.fileNameSuffix = fileNameSuffix;
        this.defaultStartDate = defaultStartDate;
        this.defaultEndDate = defaultEndDate;
    }

    /**
     * Gets the remote config key for retrieving custom date ranges.
     *
     * @return The remote config key string
     */
    public String getRemoteConfigKey() {
        return remoteConfigKey;
    }

    /**
     * Gets the file name suffix for background images associated with this event.
     *
     * @return The file name suffix (e.g., "_xmas", "_halloween")
     */
    public String getFileNameSuffix() {
        return fileNameSuffix;
    }

    /**
     * Creates a new SpecialPeriod with the default dates for this event type.
     * <p>
     * For Easter and Carnival, the default dates are null.
     * </p>
     *
     * @return A new SpecialPeriod instance with default dates, or null dates for Easter and Carnival
     */
    public SpecialPeriod getDefaultPeriod() {
        // A new period is built on every call. With the null defaults of CARNIVAL and EASTER,
        // isActive always returns false because parsing throws and is caught there.
        return new SpecialPeriod(defaultStartDate, defaultEndDate);
    }
}

package com.sylenix.frogweather.utils;

public class StringUtils {

    /**
     * Drops every space, including the no-break and narrow no-break spaces that some locales put
     * before AM/PM, so "6:30 AM-7:10 AM" becomes "6:30AM-7:10AM". Null stays null.
     */
    public static String shrink(String s) {
        return s == null ? null : s.replaceAll("[\\s\\u00A0\\u202F]", "");
    }

    /**
     * Upper-cases the first character only, so "light rain" becomes "Light rain". Null and empty
     * strings are returned as they are.
     */
    public static String capitalize(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }
}

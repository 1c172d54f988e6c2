/*
 * Every method passes its arguments straight to Toast.makeText, so an error, warning, info or
 * success toast looks the same; only the method chosen at the call site differs.
 */
package com.sylenix.frogweather.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast factory named after the kind of message. Each method only builds the toast; the caller
 * shows it.
 */
public class Toasty {

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, int messageResId, int duration) {
        return Toast.makeText(context, messageResId, duration);
    }

    /**
     * The only overload that picks the duration itself, always the short one.
     */
    public static Toast error(Context context, int messageResId) {
        return Toast.makeText(context, messageResId, Toast.LENGTH_SHORT);
    }

    /**
     * Warnings can only be built from a string resource id, not from free text.
     */
    public static Toast warning(Context context, int messageResId, int duration) {
        return Toast.makeText(context, messageResId, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}

/*
 * Fills the frog-style widget layout with the cached current-day weather for the selected city and
 * adds a frog character picture chosen from that weather. After the text and icon are set, Glide
 * loads the picture in the background into an AppWidgetTarget while the loop below pushes the
 * views right away. When the bitmap arrives, the callback pushes the same RemoteViews again, now
 * with the picture. An empty cache skips all of this, asks for a refresh and schedules the next
 * update.
 */
package com.sylenix.frogweather.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.activities.MainActivity;
import com.sylenix.frogweather.models.City;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.TimeUtils;
import com.sylenix.frogweather.utils.UIUtils;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;

import java.util.Date;

public class GoogleStyleWidgetProvider extends AbstractWidgetProvider {

    private final static String TAG = GoogleStyleWidgetProvider.class.getSimpleName();

    @Override
    public void onUpdate(
            final Context context,
            final AppWidgetManager appWidgetManager,
            final int[] appWidgetIds
    ) {
        // The synchronous push and the later Glide callback share this single RemoteViews
        // instance, so both pushes carry the same text, date and icon.
        final RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(),
                R.layout.google_style_widget
        );

        setTheme(context, remoteViews);

        final Intent intent = new Intent(context, MainActivity.class);
        // A tap anywhere on the root opens MainActivity. FLAG_IMMUTABLE is required for
        // PendingIntents on Android 12 and later.
        remoteViews.setOnClickPendingIntent(
                R.id.widgetRoot,
                PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE
                )
        );

        // RemoteViews calls setFormat12Hour and setFormat24Hour by name on the widgetTime view, so
        // the clock follows the user's chosen formats.
        remoteViews.setCharSequence(
                R.id.widgetTime,
                "setFormat12Hour",
                VisibleSettingsUtils.getWidgetTimeFormat12Hour(context)
        );
        remoteViews.setCharSequence(
                R.id.widgetTime,
                "setFormat24Hour",
                VisibleSettingsUtils.getWidgetTimeFormat24Hour(context)
        );

        final City currentCity = VisibleSettingsUtils.getCurrentCity(context);
        final Weather today = new Weather();
        final String cachedTodayJson = HiddenSettingsUtils.getCachedLastToday(
                currentCity,
                "",
                false,
                context
        );

        // Only an empty string counts as a miss. On a miss nothing is pushed and no image load
        // starts. The next update is still scheduled so the widget tries again.
        if (TextUtils.isEmpty(cachedTodayJson)) {
            Log.d(TAG, "widget onUpdate: cache is empty or expired");
            final boolean accepted = triggerRefreshIfNeeded(context);
            Log.d(TAG, "widget onUpdate: " + (accepted ? "refresh triggered" : "refresh skipped"));
            scheduleNextUpdate(context);
            return;
        }

        final Weather weather = parseWidgetJson(cachedTodayJson, context);

        // The pattern "EEE d MMM" gives text such as "Tue 4 Mar", taken from the date inside the
        // cached weather.
        remoteViews.setTextViewText(
                R.id.date,
                TimeUtils.dateToString(
                        weather.getDate(),
                        "EEE d MMM",
                        new Date()
                )
        );

        remoteViews.setTextViewText(R.id.widgetCity, currentCity.getCompleteName());
        remoteViews.setTextViewText(R.id.widgetTemperature, weather.getTemperature());
        remoteViews.setImageViewBitmap(
                R.id.widgetIcon,
                UIUtils.getWeatherIconAsBitmap(weather, context)
        );

        // A drawable resource id picked from the weather. Glide loads it below rather than it
        // being set directly on the views.
        final int frogImageResId =
                UIUtils.getFrogCharacterImageId(weather, context);

        try {
            final AppWidgetTarget appWidgetTarget =
                    new AppWidgetTarget(
                            context,
                            R.id.frogImage,
                            remoteViews,
                            appWidgetIds
                    ) {
                        // Runs after Glide has decoded the bitmap. The super call applies the
                        // bitmap to the frogImage view, and the explicit updateAppWidget then
                        // pushes the full views, picture included, to every id.
                        @Override
                        public void onResourceReady(
                                @NonNull Bitmap resource,
                                @Nullable Transition<? super Bitmap> transition
                        ) {
                            super.onResourceReady(resource, transition);
                            AppWidgetManager.getInstance(context)
                                    .updateAppWidget(appWidgetIds, remoteViews);
                        }
                    };

            // override(100, 100) limits the decoded bitmap to 100 by 100 pixels before it goes
            // into the RemoteViews, which travel to the home screen process.
            Glide.with(context)
                    .asBitmap()
                    .load(frogImageResId)
                    .override(100, 100)
                    .centerCrop()
                    .fitCenter()
                    .into(appWidgetTarget);

        } catch (Throwable e) {
            // Any failure while setting up the load is logged and swallowed, so the text and icon
            // are still pushed by the loop below.
            e.printStackTrace();
            Log.e(TAG, "Error loading frog image as background", e);
        }

        // This push can land before the image callback, so the widget may show text and icon first
        // and the frog afterwards. A failure for one id is logged and the loop goes on with the
        // rest.
        for (int id : appWidgetIds) {
            try {
                appWidgetManager.updateAppWidget(id, remoteViews);
            } catch (Exception e) {
                Log.e(TAG, "Error updating the widget", e);
            }
        }

        // Scheduling also happens on the success path, so the widget refreshes whether or not the
        // image ever loads.
        scheduleNextUpdate(context);
    }
}

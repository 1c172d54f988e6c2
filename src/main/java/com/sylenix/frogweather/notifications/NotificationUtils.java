/*
 * Runs the app's twice-daily weather notifications: AlarmManager alarms broadcast to
 * WidgetEventsReceiver, and each event then decides whether to post a notification and builds it.
 * schedule creates the channel and sets the morning and evening repeating alarms; unschedule
 * cancels both plus any pending morning retry. onNotificationEvent is the handler entry point: it
 * checks the user setting, gates the morning case through getMorningDecision and a stored
 * timestamp, refreshes stale weather, then showWeatherNotification posts content built by an
 * updater matched to the presentation's formatter type. The static clock and the
 * "lastMorningNotificationTimestamp" preference are the state shared between these steps.
 */
package com.sylenix.frogweather.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.WidgetEventsReceiver;
import com.sylenix.frogweather.activities.MainActivity;
import com.sylenix.frogweather.models.WeatherPresentation;
import com.sylenix.frogweather.notifications.formatters.WeatherNotificationFormatterType;
import com.sylenix.frogweather.notifications.repository.NotificationWeatherRefresher;
import com.sylenix.frogweather.notifications.repository.NotificationWeatherRepository;
import com.sylenix.frogweather.notifications.ui.NotificationContentUpdater;
import com.sylenix.frogweather.notifications.ui.NotificationContentUpdaterFactory;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.TimeUtils;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;

import java.time.Clock;
import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class NotificationUtils {

    private static final String TAG = NotificationUtils.class.getSimpleName();

    /**
     * Channel parameters
     */
    private static final String WEATHER_NOTIFICATION_CHANNEL_ID = "weather_notification_channel";

    /**
     * The channel is created before the alarms are set, so a notification posted by the first
     * alarm always finds it.
     */
    public static void schedule(Context context) {
        createNotificationChannelIfNeeded(context);
        scheduleMorningNotificationEvent(true, context);
        scheduleEveningNotificationEvent(true, context);
    }

    /**
     * The retry alarm uses its own request code, so cancelling the daily morning alarm does not
     * reach it; it has to be cancelled separately.
     */
    public static void unschedule(Context context) {
        scheduleMorningNotificationEvent(false, context);
        scheduleEveningNotificationEvent(false, context);
        cancelMorningNotificationRetry(context);
    }

    /**
     * Creating a channel with an ID that already exists does not add a second channel, so this can
     * run on every schedule call.
     */
    private static void createNotificationChannelIfNeeded(Context context) {
        CharSequence name = context.getString(R.string.channel_name);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        NotificationChannel channel = new NotificationChannel(WEATHER_NOTIFICATION_CHANNEL_ID, name, importance);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Re-applies the channel settings, such as the name from R.string.channel_name, only when the
     * channel already exists, so it never creates a channel for a user who was never scheduled.
     */
    public static void updateNotificationChannelIfNeeded(Context context) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager == null || notificationManager.getNotificationChannel(WEATHER_NOTIFICATION_CHANNEL_ID) == null) {
            return;
        }
        createNotificationChannelIfNeeded(context);
    }

    /**
     * The morning alarm is passed AlarmManager.RTC, which does not wake a sleeping device; the
     * evening alarm takes the default overload and gets RTC_WAKEUP.
     */
    private static void scheduleMorningNotificationEvent(boolean active, Context context) {
        Calendar morningNotificationCalendar = Calendar.getInstance();
        morningNotificationCalendar.set(Calendar.HOUR_OF_DAY, MORNING_NOTIFICATION_HOUR);
        morningNotificationCalendar.set(Calendar.MINUTE, MORNING_NOTIFICATION_MINUTE);
        morningNotificationCalendar.set(Calendar.SECOND, 0);
        morningNotificationCalendar.set(Calendar.MILLISECOND, 0);

        scheduleNotificationEvent(morningNotificationCalendar,
                NotificationId.MORNING,
                "com.sylenix.frogweather.MORNING_NOTIFICATION_ACTION",
                AlarmManager.RTC,
                active,
                context);
    }

    private static void scheduleEveningNotificationEvent(boolean active, Context context) {
        Calendar eveningNotificationCalendar = Calendar.getInstance();
        eveningNotificationCalendar.set(Calendar.HOUR_OF_DAY, 20);
        eveningNotificationCalendar.set(Calendar.MINUTE, 30);
        eveningNotificationCalendar.set(Calendar.SECOND, 0);
        eveningNotificationCalendar.set(Calendar.MILLISECOND, 0);

        scheduleNotificationEvent(eveningNotificationCalendar,
                NotificationId.EVENING,
                "com.sylenix.frogweather.EVENING_NOTIFICATION_ACTION",
                active,
                context);
    }

    /**
     * Convenience overload that fixes the alarm type to RTC_WAKEUP.
     */
    public static void scheduleNotificationEvent(Calendar calendarTime,
                                                 NotificationId notificationId,
                                                 String action,
                                                 boolean active,
                                                 Context context) {
        scheduleNotificationEvent(calendarTime, notificationId, action, AlarmManager.RTC_WAKEUP, active, context);
    }

    public static void scheduleNotificationEvent(Calendar calendarTime,
                                                 NotificationId notificationId,
                                                 String action,
                                                 int alarmType,
                                                 boolean active,
                                                 Context context) {
        // Using the application context keeps the PendingIntent identical across calls made from
        // different components, which the cancel below relies on.
        Context applicationContext = context.getApplicationContext();
        PendingIntent pendingIntent = getNotificationEventPendingIntent(action, notificationId.id, applicationContext);
        AlarmManager alarmMgr = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first replaces any alarm for the same action and request code, and is all
        // that happens when active is false.
        alarmMgr.cancel(pendingIntent);
        if (active) {
            // A time already passed today moves to tomorrow, otherwise the alarm would fire at
            // once: called at 21:00 for 20:30, the first trigger becomes tomorrow at 20:30.
            if (calendarTime.before(Calendar.getInstance())) {
                calendarTime.add(Calendar.DATE, 1);
            }

            // Set the alarm to trigger at notificationTime
            alarmMgr.setRepeating(alarmType,
                    calendarTime.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }

        // calendarTime is modified in place, so the logged time is the shifted one when it was
        // moved to the next day.
        Log.d(TAG, "scheduleNotificationEvent{ action:" + action +
                ", active:" + active +
                ", alarmType:" + alarmType +
                ", at:" +  TimeUtils.dateToString(calendarTime.getTimeInMillis(), "yyyy-MM-dd HH:mm:ssZ") + " }");
    }

    /**
     * The request code is part of the PendingIntent identity: the same action with codes 1 and 3
     * gives two independent alarms.
     */
    private static PendingIntent getNotificationEventPendingIntent(String action, int requestCode, Context context) {
        Intent intent = new Intent(context, WidgetEventsReceiver.class);
        intent.setAction(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return PendingIntent.getBroadcast(context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Chosen outside the NotificationId values 0 to 2, so the retry alarm never collides with a
     * daily alarm.
     */
    static final int MORNING_NOTIFICATION_RETRY_REQUEST_CODE = 3;
    static final long MORNING_NOTIFICATION_RETRY_DELAY_MS = TimeUnit.MINUTES.toMillis(2);

    /**
     * One-shot alarm two minutes after the clock's current time, broadcasting the morning action
     * again; scheduling it again replaces the previous one because the PendingIntent is the same.
     */
    private static void scheduleMorningNotificationRetry(Context context) {
        Context app = context.getApplicationContext();
        PendingIntent pending = getNotificationEventPendingIntent(
                "com.sylenix.frogweather.MORNING_NOTIFICATION_ACTION",
                MORNING_NOTIFICATION_RETRY_REQUEST_CODE,
                app);
        // RTC does not wake the device, so the retry is delivered when the device next wakes after
        // retryAt.
        AlarmManager alarmMgr = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long retryAt = clock.millis() + MORNING_NOTIFICATION_RETRY_DELAY_MS;
        alarmMgr.set(AlarmManager.RTC, retryAt, pending);

        Log.d(TAG, "scheduleMorningNotificationRetry at:" +
                TimeUtils.dateToString(retryAt, "yyyy-MM-dd HH:mm:ssZ"));
    }

    private static void cancelMorningNotificationRetry(Context context) {
        Context app = context.getApplicationContext();
        PendingIntent pending = getNotificationEventPendingIntent(
                "com.sylenix.frogweather.MORNING_NOTIFICATION_ACTION",
                MORNING_NOTIFICATION_RETRY_REQUEST_CODE,
                app);
        AlarmManager alarmMgr = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(pending);
    }

    /**
     * Start of the morning window, also used by scheduleMorningNotificationEvent as the daily
     * alarm time.
     */
    static final int MORNING_NOTIFICATION_HOUR = 5;
    static final int MORNING_NOTIFICATION_MINUTE = 0;
    /**
     * Exclusive end of the morning window: from 12:00 on nothing is shown.
     */
    static final int MORNING_NOTIFICATION_CUTOFF_HOUR = 12;

    /**
     * ALREADY_SHOWN_TODAY and OUT_OF_TIME_WINDOW both suppress the notification; only SCREEN_OFF
     * leads to a retry.
     */
    enum MorningDecision { SHOW, ALREADY_SHOWN_TODAY, OUT_OF_TIME_WINDOW, SCREEN_OFF }

    /**
     * Pure decision function for the morning notification, kept free of
     * Android/I-O dependencies.
     */
    static MorningDecision getMorningDecision(Calendar now, long lastShownTimestamp, boolean screenOn) {
        // skip if the notification was already shown today
        if (lastShownTimestamp > 0) {
            // Cloning keeps now's time zone, so "today" is judged in the same zone for both
            // timestamps; a value of zero or below, such as the -1 default, counts as never shown.
            Calendar lastShownCal = (Calendar) now.clone();
            lastShownCal.setTimeInMillis(lastShownTimestamp);
            // Both year and day of year must match: the same day of year in the previous year is a
            // different day.
            if (lastShownCal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && lastShownCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                return MorningDecision.ALREADY_SHOWN_TODAY;
            }
        }
        // Comparing minutes since midnight: 04:59 gives 299 < 300 and is out, 11:59 gives 719 <
        // 720 and shows, 12:00 gives 720 and is out.
        int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int startMinutes = MORNING_NOTIFICATION_HOUR * 60 + MORNING_NOTIFICATION_MINUTE;
        int endMinutes = MORNING_NOTIFICATION_CUTOFF_HOUR * 60;
        if (nowMinutes < startMinutes || nowMinutes >= endMinutes) {
            return MorningDecision.OUT_OF_TIME_WINDOW;
        }
        // Checked after the window so that a screen-off result, and with it a retry, only happens
        // inside the window.
        if (!screenOn) {
            return MorningDecision.SCREEN_OFF;
        }
        return MorningDecision.SHOW;
    }

    /**
     * Decides whether the morning weather notification should be shown now.
     * If it is already shown today, this is not going to show up again.
     * From noon on this never shows up again.
     * If the screen is off, a retry is scheduled.
     *
     * @return {@code true} if the notification should be shown
     */
    private static boolean canShowMorningNotificationNow(Context context) {
        // Reads the injectable clock rather than the system time so the decision follows whatever
        // clock is set.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(clock.millis());
        long last = HiddenSettingsUtils.readPreferenceLong(
                "lastMorningNotificationTimestamp", -1L, context);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager is treated as screen on, so the notification is not held back.
        boolean screenOn = powerManager == null || powerManager.isInteractive();
        MorningDecision decision = getMorningDecision(now, last, screenOn);
        Log.d(TAG, "Morning notification decision: " + decision);
        switch (decision) {
            // The timestamp is recorded at decision time, before weather is loaded, so the day
            // counts as shown even if no weather presentation turns out to be available.
            case SHOW:
                cancelMorningNotificationRetry(context);
                HiddenSettingsUtils.writePreferenceLong(
                        "lastMorningNotificationTimestamp",
                        now.getTimeInMillis(), context);
                return true;
            // Each retry reaches this method again, so retries repeat every two minutes while the
            // screen stays off, stopping once the notification shows or 12:00 is reached.
            case SCREEN_OFF:
                scheduleMorningNotificationRetry(context);
                return false;
            default: // ALREADY_SHOWN_TODAY, OUT_OF_TIME_WINDOW
                return false;
        }
    }

    public static void onNotificationEvent(NotificationType type, Context context) {
        // A disabled setting also removes the alarms, so they stop firing until schedule is called
        // again.
        if (!VisibleSettingsUtils.isNotificationSettingEnabled(context)) {
            Log.d(TAG, "onNotificationEvent notification disabled, unscheduling");
            unschedule(context);
            return;
        }
        // showing only if it hasn't been shown yet
        if (type == NotificationType.MORNING && !canShowMorningNotificationNow(context)) {
            return;
        }
        NotificationWeatherRefresher.refreshIfExpired(context);
        showWeatherNotification(type, context);
    }

    public static void showWeatherNotification(NotificationType type, Context context) {
        // A new repository and single-thread executor are created on each call.
        NotificationWeatherRepository repository = new NotificationWeatherRepository(context, Executors.newSingleThreadExecutor());
        WeatherPresentation weatherPresentation = repository.getWeather();
        // With no weather available nothing is posted and the earlier notification stays.
        if (weatherPresentation != null) {
            showNotification(weatherPresentation, type, context);
        } else {
            Log.d(TAG, "showWeatherNotification weatherPresentation==null");
        }
    }

    private static void showNotification(WeatherPresentation weatherPresentation, NotificationType type, Context context) {
        Log.d(TAG, "notification update: " + weatherPresentation.toString());
        NotificationId notificationId = getNotificationId(type);
        // getNotificationId maps only MORNING and EVENING; any other type yields UNKNOWN and no
        // notification.
        if (notificationId.equals(NotificationId.UNKNOWN)) {
            Log.d(TAG, "showNotification unable to have the correct notificationId:" + notificationId);
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent notificationPendingIntent = getNotificationTapPendingIntent(notificationId, context);
        NotificationCompat.Builder notificationBuilder = configureNotification(notificationPendingIntent, context);

        NotificationContentUpdater contentUpdater = getContentUpdater(weatherPresentation.getType());
        // Custom layouts get a RemoteViews prepared by the updater first; standard ones are filled
        // through the builder alone.
        if (contentUpdater.isLayoutCustom()) {
            RemoteViews view = contentUpdater.prepareRemoteView(context);
            contentUpdater.setNotificationContent(weatherPresentation, type, notificationBuilder, view, context);
        } else {
            contentUpdater.setNotificationContent(weatherPresentation, type, notificationBuilder, context);
        }

        // Removing every notification from the app first means the evening one replaces the
        // morning one instead of sitting next to it.
        notificationManager.cancelAll();
        notificationManager.notify(notificationId.id, notificationBuilder.build());
    }

    private static NotificationId getNotificationId(final NotificationType type) {
        switch (type) {
            case MORNING: return NotificationId.MORNING;
            case EVENING: return NotificationId.EVENING;
            default: return NotificationId.UNKNOWN;
        }
    }

    /**
     * The notification id doubles as the request code, so the morning and evening tap intents are
     * separate PendingIntents; the parent stack gives MainActivity a back stack.
     */
    private static PendingIntent getNotificationTapPendingIntent(NotificationId notificationId, Context context) {
        Intent resultIntent = new Intent(context, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        return stackBuilder.getPendingIntent(notificationId.id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Null vibration and sound match the channel's disabled vibration, and auto-cancel removes the
     * notification when tapped.
     */
    private static NotificationCompat.Builder configureNotification(PendingIntent pendingIntent, Context context) {
        return new NotificationCompat.Builder(context, WEATHER_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_frog)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setVibrate(null)
                .setSound(null);
    }

    private static synchronized NotificationContentUpdater getContentUpdater(WeatherNotificationFormatterType type) {
        return NotificationContentUpdaterFactory.createNotificationContentUpdater(type);
    }

    /**
     * Static and not final, so code in this package can replace it; only the morning decision and
     * the retry time read it, while daily alarm times use Calendar.getInstance.
     */
    static Clock clock = Clock.systemDefaultZone();

    /**
     * The id serves as the alarm request code, the notification id and the tap PendingIntent
     * request code.
     */
    public enum NotificationId {
        UNKNOWN(0),
        MORNING(1),
        EVENING(2);

        private int id;
        NotificationId(int id) {
            this.id = id;
        }
    }

    public enum NotificationType {
        MORNING,
        EVENING
    }
}

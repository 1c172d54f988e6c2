/*
 * Keeps one Firebase App Check token from the Play Integrity provider, both in memory and in
 * private SharedPreferences. A cached token is handed out while it is fresh, and a new one is
 * fetched only when needed. initAppCheck must run first, either directly or through
 * fetchAppCheckToken with a non-null context, and it restores state saved on disk.
 * fetchAppCheckToken checks freshness and backoff without a lock, rechecks them under
 * appCheckTokenLock, then blocks on the Firebase task with a timeout. Failures open a backoff
 * window, during which only an unexpired cached token is returned. invalidateAppCheckToken makes
 * the next fetch a forced one, at most once per hour.
 */
package com.sylenix.frogweather.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AppCheckUtils {

    private static final String TAG = AppCheckUtils.class.getSimpleName();

    // SharedPreferences keys
    private static final String PREFS_NAME = "com.sylenix.frogweather.appcheck_prefs";
    /**
     * saveDiskCache writes the token and its two times together, and saveBackoffState writes the
     * three backoff values together.
     */
    private static final String PREF_KEY_TOKEN = "pref_app_check_token";
    private static final String PREF_KEY_FETCHED_AT = "pref_app_check_token_fetched_at";
    private static final String PREF_KEY_EXPIRE_AT = "pref_app_check_token_expire_at";
    private static final String PREF_KEY_LAST_FAILED_AT = "pref_app_check_last_failed_at";
    private static final String PREF_KEY_BACKOFF_MS = "pref_app_check_backoff_ms";
    private static final String PREF_KEY_LAST_FORCED_AT = "pref_app_check_last_forced_at";

    private static final long APP_CHECK_TOKEN_AWAIT_SECONDS = 10;
    private static final long APP_CHECK_TOKEN_FORCE_REFRESH_AWAIT_SECONDS = 15;
    /**
     * isCachedTokenFresh uses the smaller of this margin and a quarter of the token lifetime. A
     * 1-hour token gives min(5, 15) = 5 minutes, so it is refreshed after 55 minutes. A 12-minute
     * token gives a 3-minute margin.
     */
    private static final long APP_CHECK_TOKEN_REFRESH_MARGIN_MS = TimeUnit.MINUTES.toMillis(5);
    private static final long APP_CHECK_TOKEN_FAIL_BACKOFF_MS = TimeUnit.SECONDS.toMillis(10);
    private static final long APP_CHECK_TOKEN_TIMEOUT_BACKOFF_MS = TimeUnit.SECONDS.toMillis(3);
    /**
     * Throttle backoff starts at 5 minutes and doubles: 5, 10, 20, 40, 80, 160, 320 minutes. After
     * that it is capped at 360 minutes.
     */
    private static final long APP_CHECK_TOKEN_THROTTLE_BACKOFF_BASE_MS = TimeUnit.MINUTES.toMillis(5);
    private static final long APP_CHECK_TOKEN_THROTTLE_BACKOFF_MAX_MS = TimeUnit.HOURS.toMillis(6);
    private static final long APP_CHECK_FORCED_REFRESH_MIN_INTERVAL_MS = TimeUnit.HOURS.toMillis(1);
    /**
     * Compared with the ApiException status code in isPlayIntegrityThrottled.
     */
    private static final int PLAY_INTEGRITY_TOO_MANY_REQUESTS = -8;

    /**
     * These fields mirror the prefs keys. Times are wall-clock milliseconds, and 0 means unset.
     */
    private static volatile String cachedAppCheckToken;
    private static volatile long appCheckTokenFetchedAt;
    private static volatile long appCheckTokenExpireAt;
    private static volatile long appCheckTokenLastFailedAt;
    private static volatile long appCheckTokenBackoffMs;
    private static volatile long lastForcedRefreshAt;
    /**
     * Set by invalidateAppCheckToken and cleared only when storeToken accepts a forced token.
     */
    private static volatile boolean forceNextRefresh;

    /**
     * appCheckTokenLock lets only one fetch wait on Firebase at a time. cacheWriteLock guards
     * writes to the token and backoff fields, including writes from the late success listener.
     */
    private static final Object appCheckTokenLock = new Object();
    private static final Object cacheWriteLock = new Object();

    private static volatile boolean appCheckInitialized = false;
    /**
     * Captured once. The no-argument fetch and invalidateAppCheckToken use it for disk access.
     */
    private static Context appContext = null;

    /**
     * Set once the backoff values have been read from disk, so that read happens once per process.
     */
    private static volatile boolean backoffStateLoaded;

    private AppCheckUtils() {
        // Hide constructor
    }

    public static void initAppCheck(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (appCheckInitialized) {
            return;
        }
        // Checked again under the class lock, so two racing threads cannot both initialize
        // Firebase and install the provider factory.
        synchronized (AppCheckUtils.class) {
            if (appCheckInitialized) {
                return;
            }

            FirebaseApp.initializeApp(context);

            FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();

            firebaseAppCheck.installAppCheckProviderFactory(
                    PlayIntegrityAppCheckProviderFactory.getInstance());

            appCheckInitialized = true;
            // Runs after the flag is set, so a token saved by an earlier process is available to
            // the first fetch.
            loadDiskCacheIfNeeded(context);
        }
    }

    /**
     * Copies the manifest meta-data value into a prefs file named from the app's persistence key,
     * writing only when the stored value differs. commit writes synchronously, so the value is on
     * disk before this returns. A missing package is only logged.
     */
    private static void seedDebugToken(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Bundle metaData = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                String debugToken = metaData.getString("firebase_app_check_debug_token");
                if (debugToken != null && !debugToken.isEmpty()) {
                    FirebaseApp firebaseApp = FirebaseApp.getInstance();
                    String prefsFileName = String.format(
                            "com.google.firebase.appcheck.debug.store.%s",
                            firebaseApp.getPersistenceKey());
                    SharedPreferences sp = context.getApplicationContext()
                            .getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
                    String storedToken = sp.getString("com.google.firebase.appcheck.debug.DEBUG_SECRET", null);
                    if (!debugToken.equals(storedToken)) {
                        sp.edit()
                                .putString("com.google.firebase.appcheck.debug.DEBUG_SECRET",
                                        debugToken)
                                .commit();
                        Log.d(TAG, "Seeded App Check debug token from manifest");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Could not read manifest meta-data for debug token", e);
        }
    }

    public static void invalidateAppCheckToken() {
        // The times are zeroed before the rate check, so even a skipped force makes
        // isCachedTokenFresh fail and getUnexpiredCachedToken return null. The next fetch then
        // makes a normal, non-forced request.
        appCheckTokenFetchedAt = 0;
        appCheckTokenExpireAt = 0;
        long now = System.currentTimeMillis();
        if (isWithin(lastForcedRefreshAt, APP_CHECK_FORCED_REFRESH_MIN_INTERVAL_MS, now)) {
            Log.w(TAG, "Skipping forced App Check refresh: last one was less than "
                    + TimeUnit.MILLISECONDS.toMinutes(APP_CHECK_FORCED_REFRESH_MIN_INTERVAL_MS)
                    + " min ago");
            return;
        }
        forceNextRefresh = true;
        lastForcedRefreshAt = now;
        // Clearing the disk copy stops a restart from restoring the stale token. Saving the
        // backoff state persists lastForcedRefreshAt, so the hourly limit survives a restart.
        if (appContext != null) {
            clearDiskCache(appContext);
            saveBackoffState(appContext);
        }
    }

    @Nullable
    public static String fetchAppCheckToken() {
        return fetchAppCheckToken(appContext);
    }

    @Nullable
    public static String fetchAppCheckToken(@Nullable Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }

        // Lazy initialization only works when a context is available here.
        if (!appCheckInitialized && context != null) {
            initAppCheck(context);
        }

        // Without initialization, no request is made. Only an unexpired cached token can be
        // returned, otherwise null.
        if (!appCheckInitialized) {
            Log.w(TAG, "AppCheck not initialized — call initAppCheck() first");
            return getUnexpiredCachedToken();
        }

        loadDiskCacheIfNeeded(context != null ? context : appContext);

        long now = System.currentTimeMillis();

        // Fast path: use cached token
        if (!forceNextRefresh && isCachedTokenFresh(now)) {
            return cachedAppCheckToken;
        }

        // Backoff check before acquiring lock (performance)
        if (isInBackoff(now)) {
            return getUnexpiredCachedToken();
        }

        // Slow path: acquire lock and refresh from Firebase
        synchronized (appCheckTokenLock) {
            // Checked again because another thread may have stored a token or recorded a failure
            // while this one waited for the lock.
            now = System.currentTimeMillis();
        if (!forceNextRefresh && isCachedTokenFresh(now)) {
            return cachedAppCheckToken;
        }

        if (isInBackoff(now)) {
            return getUnexpiredCachedToken();
        }

        boolean forceRefresh = forceNextRefresh;
        // Forced requests get 15 seconds instead of 10.
        long awaitSeconds = forceRefresh
                ? APP_CHECK_TOKEN_FORCE_REFRESH_AWAIT_SECONDS
                : APP_CHECK_TOKEN_AWAIT_SECONDS;
        Context refreshContext = (context != null) ? context : appContext;
        Task<AppCheckToken> tokenTask = FirebaseAppCheck.getInstance().getAppCheckToken(forceRefresh);

        try {
            // Tasks.await blocks the calling thread. Any failure, timeout or interruption lands in
            // the catch below.
            AppCheckToken result = Tasks.await(tokenTask, awaitSeconds, TimeUnit.SECONDS);
            storeToken(refreshContext, result, forceRefresh);
            return result.getToken();
        } catch (Exception e) {
            // Timeouts get the short 3-second backoff, and the task is kept so its late result can
            // still be used.
            boolean isTimeout = e instanceof TimeoutException;
            recordFailure(refreshContext, e, isTimeout);
            // The flag is put back so a failed forced refresh is tried as forced again once
            // backoff ends; a force set meanwhile by invalidateAppCheckToken is kept.
            forceNextRefresh = forceNextRefresh || forceRefresh;

            // On timeout, cache the token if it still arrives later.
            if (isTimeout) {
                final Context lateContext = refreshContext;
                final boolean forcedLate = forceRefresh;
                // A late token is stored if this request was forced, or if no force is pending
                // now. This keeps a later invalidation from being undone by a non-forced token.
                // Storing it also clears the backoff.
                tokenTask.addOnSuccessListener(appCheckToken -> {
                    if (forcedLate || !forceNextRefresh) {
                        Log.d(TAG, "App Check token arrived after timeout — caching it");
                        storeToken(lateContext, appCheckToken, forcedLate);
                    }
                });
            }

            String errorMsg = "App Check token request error after " + awaitSeconds
                    + "s (next attempt in "
                    + TimeUnit.MILLISECONDS.toSeconds(appCheckTokenBackoffMs) + "s). Error: "
                    + e.getMessage();
            Log.w(TAG, errorMsg);
            // Each failed request is reported, including timeouts and throttling.
            FirebaseCrashlyticsUtils.recordException(
                    "event", "app_check_error", errorMsg, e);

            // Fall back to the last cached token that has not expired yet.
            return getUnexpiredCachedToken();
        }
        }
    }

    /**
     * Unlike isCachedTokenFresh, this applies no refresh margin. The token is returned right up to
     * its exact expiry.
     */
    @Nullable
    private static String getUnexpiredCachedToken() {
        String token = cachedAppCheckToken;
        long expireAt = appCheckTokenExpireAt;
        if (token != null && System.currentTimeMillis() < expireAt) {
            return token;
        }
        return null;
    }

    private static boolean isInBackoff(long now) {
        return isWithin(appCheckTokenLastFailedAt, appCheckTokenBackoffMs, now);
    }

    /**
     * The backoff is chosen by failure kind: 3 seconds for a timeout, a doubling ladder for
     * throttling, and 10 seconds otherwise. Any backoff below 5 minutes restarts the ladder. For
     * example, a throttle after a 3-second timeout backoff gets 5 minutes, not 6 seconds.
     */
    private static void recordFailure(Context context, Exception e, boolean isTimeout) {
        long newBackoffMs;
        if (isTimeout) {
            newBackoffMs = APP_CHECK_TOKEN_TIMEOUT_BACKOFF_MS;
        } else if (isPlayIntegrityThrottled(e)) {
            newBackoffMs = appCheckTokenBackoffMs >= APP_CHECK_TOKEN_THROTTLE_BACKOFF_BASE_MS
                    ? Math.min(appCheckTokenBackoffMs * 2, APP_CHECK_TOKEN_THROTTLE_BACKOFF_MAX_MS)
                    : APP_CHECK_TOKEN_THROTTLE_BACKOFF_BASE_MS;
        } else {
            newBackoffMs = APP_CHECK_TOKEN_FAIL_BACKOFF_MS;
        }
        // The failure time and duration are set and saved as one pair, so isInBackoff never sees a
        // mix of two failures.
        synchronized (cacheWriteLock) {
            appCheckTokenLastFailedAt = System.currentTimeMillis();
            appCheckTokenBackoffMs = newBackoffMs;
            saveBackoffState(context);
        }
    }

    /**
     * Walks the whole cause chain, since the Play Integrity error may be wrapped. It matches
     * either the status code or the text in the message.
     */
    private static boolean isPlayIntegrityThrottled(@NonNull Throwable throwable) {
        Throwable current = throwable;
        while (current != null) {
            if (current instanceof ApiException) {
                int code = ((ApiException) current).getStatusCode();
                if (code == PLAY_INTEGRITY_TOO_MANY_REQUESTS) {
                    return true;
                }
            }
            String message = current.getMessage();
            if (message != null && message.contains("TOO_MANY_REQUESTS")) {
                return true;
            }
            current = current.getCause();
        }
        return false;
    }

    private static boolean isCachedTokenFresh(long now) {
        long expireAt = appCheckTokenExpireAt;
        // An expiry of 0 or less means no usable token, which is the state invalidateAppCheckToken
        // leaves behind.
        if (cachedAppCheckToken == null || expireAt <= 0) {
            return false;
        }
        long tokenLifetime = expireAt - appCheckTokenFetchedAt;
        // If the lifetime is not positive, for example when restored times are inconsistent, the
        // full 5-minute margin is used.
        long refreshMargin = tokenLifetime > 0
                ? Math.min(APP_CHECK_TOKEN_REFRESH_MARGIN_MS, tokenLifetime / 4)
                : APP_CHECK_TOKEN_REFRESH_MARGIN_MS;
        return now < (expireAt - refreshMargin);
    }

    private static void storeToken(Context context, @Nullable AppCheckToken appCheckToken, boolean forced) {
        if (appCheckToken == null || appCheckToken.getToken() == null) {
            return;
        }

        synchronized (cacheWriteLock) {
            long newExpireAt = appCheckToken.getExpireTimeMillis();
            // A non-forced result replaces the cache only if its expiry is not earlier. This way a
            // late, older token cannot overwrite a newer one.
            if (forced || cachedAppCheckToken == null || newExpireAt >= appCheckTokenExpireAt) {
                long now = System.currentTimeMillis();
                cachedAppCheckToken = appCheckToken.getToken();
                appCheckTokenFetchedAt = now;
                appCheckTokenExpireAt = newExpireAt;
                // Backoff is written to disk only when there was a failure to clear, which avoids
                // an extra write on every refresh.
                boolean hadPreviousBackoff = appCheckTokenLastFailedAt > 0;
                appCheckTokenLastFailedAt = 0;
                appCheckTokenBackoffMs = 0;
                if (forced) {
                    forceNextRefresh = false;
                }
                saveDiskCache(context, cachedAppCheckToken, now, newExpireAt);
                if (hadPreviousBackoff) {
                    saveBackoffState(context);
                }
            }
        }
    }

    private static SharedPreferences getPrefs(@NonNull Context context) {
        return context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Touches disk only while something is still missing. The backoff values are read once under
     * cacheWriteLock. The token is restored only if memory holds none, and empty strings are
     * ignored. Errors are logged, and memory is left as it was.
     */
    private static void loadDiskCacheIfNeeded(@Nullable Context context) {
        if (context == null) {
            return;
        }
        if (cachedAppCheckToken == null || !backoffStateLoaded) {
            try {
                SharedPreferences prefs = getPrefs(context);
                if (!backoffStateLoaded) {
                    synchronized (cacheWriteLock) {
                        if (!backoffStateLoaded) {
                            appCheckTokenLastFailedAt = prefs.getLong(PREF_KEY_LAST_FAILED_AT, 0L);
                            appCheckTokenBackoffMs = prefs.getLong(PREF_KEY_BACKOFF_MS, 0L);
                            lastForcedRefreshAt = prefs.getLong(PREF_KEY_LAST_FORCED_AT, 0L);
                            backoffStateLoaded = true;
                        }
                    }
                }
                if (cachedAppCheckToken == null) {
                    String token = prefs.getString(PREF_KEY_TOKEN, null);
                    long fetchedAt = prefs.getLong(PREF_KEY_FETCHED_AT, 0L);
                    long expireAt = prefs.getLong(PREF_KEY_EXPIRE_AT, 0L);
                    if (token != null && !token.isEmpty()) {
                        cachedAppCheckToken = token;
                        appCheckTokenFetchedAt = fetchedAt;
                        appCheckTokenExpireAt = expireAt;
                        Log.d(TAG, "Restored App Check token from private SharedPreferences");
                    }
                }
            } catch (Throwable t) {
                Log.w(TAG, "Failed to load App Check token from disk", t);
            }
        }
    }

    private static void saveDiskCache(@Nullable Context context, @Nullable String token, long fetchedAt, long expireAt) {
        if (context == null || token == null) {
            return;
        }
        try {
            // apply writes in the background, so a crash right after may lose this copy.
            getPrefs(context).edit()
                    .putString(PREF_KEY_TOKEN, token)
                    .putLong(PREF_KEY_FETCHED_AT, fetchedAt)
                    .putLong(PREF_KEY_EXPIRE_AT, expireAt)
                    .apply();
        } catch (Throwable t) {
            Log.w(TAG, "Failed to save App Check token to disk", t);
        }
    }

    /**
     * Removes only the token keys. The backoff values and lastForcedRefreshAt stay on disk.
     */
    private static void clearDiskCache(@Nullable Context context) {
        if (context == null) {
            return;
        }
        try {
            getPrefs(context).edit()
                    .remove(PREF_KEY_TOKEN)
                    .remove(PREF_KEY_FETCHED_AT)
                    .remove(PREF_KEY_EXPIRE_AT)
                    .apply();
        } catch (Throwable t) {
            Log.w(TAG, "Failed to clear App Check token from disk", t);
        }
    }

    /**
     * Writes the current field values. recordFailure and storeToken call it while holding
     * cacheWriteLock.
     */
    private static void saveBackoffState(@Nullable Context context) {
        if (context == null) {
            return;
        }
        try {
            getPrefs(context).edit()
                    .putLong(PREF_KEY_LAST_FAILED_AT, appCheckTokenLastFailedAt)
                    .putLong(PREF_KEY_BACKOFF_MS, appCheckTokenBackoffMs)
                    .putLong(PREF_KEY_LAST_FORCED_AT, lastForcedRefreshAt)
                    .apply();
        } catch (Throwable t) {
            Log.w(TAG, "Failed to save App Check backoff state to disk", t);
        }
    }

    /**
     * A start of 0 means never, and a now before start counts as outside the window. With start
     * 1000 and a duration of 3000, now = 3999 is inside and 4000 is not.
     */
    private static boolean isWithin(long startTime, long durationMs, long now) {
        return startTime > 0 && now >= startTime && (now - startTime) < durationMs;
    }

}

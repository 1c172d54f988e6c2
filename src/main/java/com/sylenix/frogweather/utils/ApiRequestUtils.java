/*
 * Sends authenticated HTTP GET requests through one shared OkHttpClient that has a 10 MB disk
 * cache and 60-second timeouts. Each public overload leads into the private executeGet, either
 * with the base client or with a per-call copy whose timeouts are replaced. executeGetWithRetry
 * loops over the timeout overload, raising the timeouts and sleeping after each network failure.
 * The private executeGet builds the request through buildRequest, which asks the pluggable token
 * provider for an App Check token and falls back to a remote-config key. On a 401 it invalidates
 * and re-fetches the token and resends once, but only if the token differs. The base client and
 * the provider are static and shared by all callers, so the test hooks swap the provider for every
 * caller at once.
 */
package com.sylenix.frogweather.utils;

import android.content.Context;

import com.sylenix.frogweather.utils.certificates.SSLCertificateUtils;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Centralized utility for executing HTTP GET requests to the API backend.
 *
 * <p>Provides:</p>
 * <ul>
 *   <li>A shared OkHttpClient with caching and configurable timeouts</li>
 *   <li>Automatic request building with standard headers (request country, User-Agent
 *       with the calling source, App Check token or fallback API key)</li>
 *   <li>Configurable timeout support for critical requests</li>
 *   <li>Centralized 401 handling with token invalidation and one automatic retry
 *       when the App Check token changes</li>
 *   <li>Retry logic with exponential backoff</li>
 * </ul>
 *
 * <p><b>401 handling:</b> on HTTP 401, ApiRequestUtils invalidates the App Check token,
 * fetches a new one, and retries once if it differs from the one already on the request.
 * If no different token is available, it returns the original 401 with a warning.</p>
 */
public class ApiRequestUtils {

    private static final String TAG = "ApiRequestUtils";

    // Cache config: 10 MB, shared across all clients
    private static final long HTTP_CACHE_SIZE = 10 * 1024 * 1024;
    /**
     * Both defaults are 60 s; the base client also uses the read value as its write timeout and
     * the sum, 120 000 ms, as the limit for the whole call.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT_MS = 60000;
    private static final int DEFAULT_READ_TIMEOUT_MS = 60000;

    // Retry logic constants
    private static final int MAX_RETRY_ATTEMPTS = 2;
    private static final int RETRY_BACKOFF_BASE_MS = 1000;
    /**
     * Added per attempt to both the connect and read timeouts, so attempt 2 uses 70 000 ms for
     * each and a 140 000 ms call limit.
     */
    private static final int TIMEOUT_INCREASE_PER_RETRY_MS = 5000;

    /**
     * Identifies the calling surface of an API request; it is sent as the
     * last segment of the User-Agent header.
     */
    public enum Source {
        APP("App"),
        WIDGET("Widget"),
        MAP("Map");

        private final String label;

        Source(String label) {
            this.label = label;
        }

        /**
         * Returns the label, so concatenating a Source, as in the User-Agent header and the log
         * lines, yields "App", "Widget" or "Map" rather than the constant name.
         */
        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Boundary between the request code and App Check: buildRequest calls fetchToken for every
     * request it builds, and the 401 path calls invalidateToken and then fetchToken. A null from
     * fetchToken means no token is available, and buildRequest then sends the fallback key
     * instead.
     */
    interface AppCheckTokenProvider {
        String fetchToken();

        void invalidateToken();
    }

    /**
     * Default provider passes both calls straight to AppCheckUtils.
     */
    private static final AppCheckTokenProvider DEFAULT_APP_CHECK_TOKEN_PROVIDER = new AppCheckTokenProvider() {
        @Override
        public String fetchToken() {
            return AppCheckUtils.fetchAppCheckToken();
        }

        @Override
        public void invalidateToken() {
            AppCheckUtils.invalidateAppCheckToken();
        }
    };

    /**
     * volatile so that a provider swapped in by the test hooks is seen by requests running on
     * other threads.
     */
    private static volatile AppCheckTokenProvider appCheckTokenProvider = DEFAULT_APP_CHECK_TOKEN_PROVIDER;

    // Single base client shared by all requests made through this class.
    private static volatile OkHttpClient baseClient;

    /**
     * Returns the singleton base OkHttpClient with caching and standard timeouts.
     */
    private static OkHttpClient getBaseClient(Context context) {
        // Double-checked locking: the first read skips the lock once the client exists. The second
        // check inside the lock stops two threads that both saw null from each building a client
        // with its own Cache over the same directory. The context is used only on the first call;
        // later calls ignore it.
        if (baseClient == null) {
            synchronized (ApiRequestUtils.class) {
                if (baseClient == null) {
                    // The cache lives in an "http_cache" folder under the app cache directory,
                    // taken from the application context.
                    File cacheDir = new File(context.getApplicationContext().getCacheDir(), "http_cache");
                    Cache cache = new Cache(cacheDir, HTTP_CACHE_SIZE);
                    // Start from SSLCertificateUtils.createBaseOkHttpClient(), then add caching + timeouts.
                    baseClient = SSLCertificateUtils.createBaseOkHttpClient().newBuilder()
                            .cache(cache)
                            .connectTimeout(DEFAULT_CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                            .readTimeout(DEFAULT_READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                            .writeTimeout(DEFAULT_READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                            .callTimeout((long) DEFAULT_CONNECT_TIMEOUT_MS + DEFAULT_READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                            .build();
                }
            }
        }
        return baseClient;
    }

    private ApiRequestUtils() {
        // Prevent instantiation
    }

    // =========================================================================
    // Public API
    // =========================================================================

    /**
     * Executes a GET request to the specified URL with standard headers and error handling.
     * If the response is HTTP 401, the cached token is invalidated and a fresh one
     * is fetched for a single automatic retry.
     * Uses default connect and read timeouts (60s each) and the base caching client.
     *
     * @param url     the full URL to request
     * @param context application or activity context for location headers
     * @return the HTTP response
     * @throws IOException if the request fails (timeout, no network, etc.)
     */
    public static Response executeGet(String url, Context context) throws IOException {
        // Passes the base client itself, so no per-call builder is created.
        return executeGet(url, getBaseClient(context), context, Source.APP);
    }

    /**
     * Executes a GET request tagged with a specific {@link Source}.
     * Equivalent to the two-arg overload but records the calling surface
     * (widget, map, …) in the User-Agent header.
     *
     * @param url     the full URL to request
     * @param context application or activity context for location headers
     * @param source  the Source enum value identifying the calling surface
     * @return the HTTP response
     * @throws IOException if the request fails (timeout, no network, etc.)
     */
    public static Response executeGet(String url, Context context, Source source) throws IOException {
        return executeGet(url, getBaseClient(context), context, source);
    }

    /**
     * Executes a GET request with configurable timeouts for critical/time-sensitive requests.
     *
     * @param url            the full URL to request
     * @param connectTimeout connection timeout in milliseconds
     * @param readTimeout    read timeout in milliseconds
     * @param context        application or activity context for location headers
     * @return the HTTP response
     * @throws IOException if the request fails (timeout, no network, etc.)
     */
    public static Response executeGet(String url, int connectTimeout, int readTimeout, Context context) throws IOException {
        return executeGet(url, connectTimeout, readTimeout, context, Source.APP);
    }

    /**
     * Executes a GET request with configurable timeouts tagged with a specific {@link Source}.
     *
     * @param url            the full URL to request
     * @param connectTimeout connection timeout in milliseconds
     * @param readTimeout    read timeout in milliseconds
     * @param context        application or activity context for location headers
     * @param source         the Source enum value identifying the calling surface
     * @return the HTTP response
     * @throws IOException if the request fails (timeout, no network, etc.)
     */
    public static Response executeGet(String url, int connectTimeout, int readTimeout, Context context, Source source) throws IOException {
        // Derive a per-call client from the base (shares its cache), override timeouts
        OkHttpClient configuredClient = getBaseClient(context).newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .callTimeout(connectTimeout + readTimeout, TimeUnit.MILLISECONDS)
                .build();
        // For example, connectTimeout 65 000 and readTimeout 65 000 give a write timeout of 65 000
        // ms and a call limit of 130 000 ms. newBuilder keeps the base client's connection pool
        // and cache.
        return executeGet(url, configuredClient, context, source);
    }

    /**
     * Executes a GET request with retry logic and exponential backoff for mobile networks.
     * Uses progressive timeout increases per retry attempt (base timeout + 5s per attempt):
     * - Attempt 0: base timeout
     * - Attempt 1: base + 5s (after 1s backoff)
     * - Attempt 2: base + 10s (after 2s backoff)
     *
     * <p>Retries on network errors (timeout, connection failure, etc.).
     * Does NOT retry on HTTP error codes (4xx, 5xx) — those are returned immediately.</p>
     *
     * <p>Logs each retry attempt for debugging.</p>
     *
     * @param url     the full URL to request
     * @param context application or activity context
     * @param source  the Source enum value identifying the calling surface
     * @return the HTTP response
     * @throws IOException if all retry attempts fail due to network issues
     */
    public static Response executeGetWithRetry(String url, Context context, Source source) throws IOException {
        // The loop always runs at least once and only falls through after every attempt has
        // failed, so the final throw receives the exception from the last attempt.
        IOException lastException = null;

        for (int attempt = 0; attempt <= MAX_RETRY_ATTEMPTS; attempt++) {
            // Progressive timeout: base + 5s per attempt
            int connectTimeout = DEFAULT_CONNECT_TIMEOUT_MS + (attempt * TIMEOUT_INCREASE_PER_RETRY_MS);
            // Attempt 0 gets 60 000 ms, attempt 1 gets 65 000 ms and attempt 2 gets 70 000 ms,
            // applied to both timeouts.
            int readTimeout = DEFAULT_READ_TIMEOUT_MS + (attempt * TIMEOUT_INCREASE_PER_RETRY_MS);

            try {
                // Any HTTP response, including 4xx and 5xx, returns from here at once. Only an
                // IOException leads to another attempt, and a 401 has already had its own single
                // token retry inside the private executeGet.
                return executeGet(url, connectTimeout, readTimeout, context, source);
            } catch (IOException e) {
                lastException = e;

                // No sleep follows the last attempt; the loop ends and the last exception is
                // thrown.
                if (attempt < MAX_RETRY_ATTEMPTS) {
                    // Exponential backoff: 1s, 2s
                    int backoffDelay = RETRY_BACKOFF_BASE_MS * (1 << attempt);
                    // The attempt number in the message is 1-based.
                    Log.w(TAG, "Attempt " + (attempt + 1) + " failed ("
                            + e.getClass().getSimpleName() + "). Retrying in "
                            + backoffDelay + " ms");

                    try {
                        // Sleeps on the calling thread, which is the same thread that runs the
                        // synchronous HTTP calls.
                        Thread.sleep(backoffDelay);
                    } catch (InterruptedException ie) {
                        // Catching InterruptedException clears the interrupt flag, so it is
                        // restored here. The method then gives up by rethrowing this attempt's
                        // network error instead of retrying.
                        Thread.currentThread().interrupt();
                        throw e;
                    }
                }
            }
        }

        // All retries exhausted
        throw lastException;
    }

    // =========================================================================
    // Internal implementation
    // =========================================================================

    /**
     * Internal: executes a GET and handles 401 via token invalidation.
     *
     * <p>On HTTP 401, it invalidates and re-fetches the App Check token (via AppCheckTokenProvider)
     * and retries once with a rebuilt request if the new token differs from the token already in
     * the request. If the token is unchanged, the original 401 response is returned.</p>
     */
    private static Response executeGet(String url, OkHttpClient client, Context context, Source source) throws IOException {
        // buildRequest asks the provider for a token, so each call starts from whatever the
        // provider currently returns.
        Request request = buildRequest(url, context, source);

        // Runs the call synchronously on the calling thread through the Firebase Performance
        // wrapper, which records metrics for the request.
        Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));

        // If we got a 401 (unauthorized), the App Check token may have expired
        // or been rotated. Re-acquire it via the provider and, if the fresh token
        // differs from what we used, retry once with a rebuilt request.
        // If the token hasn't changed, skip the retry.
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            Log.w(TAG, "HTTP 401 for " + source + " \u2014 invalidating App Check token");
            // Force a fresh App Check token so the retry has a valid one
            appCheckTokenProvider.invalidateToken();

            // Fetched after the invalidation, so the value is not the one just discarded if the
            // provider can issue a new one.
            String freshToken = appCheckTokenProvider.fetchToken();
            // Null when the first request went out with the fallback key or with no auth header at
            // all.
            String originalToken = request.header("X-Firebase-AppCheck");

            // Only retry if we obtained a different token than what we used in the request
            boolean tokenChanged = !Objects.equals(freshToken, originalToken);
            Log.w(TAG, "App Check refresh result for " + source
                    + " (hadToken=" + (originalToken != null) + ", tokenChanged=" + tokenChanged + ")");

            // The 401 response is returned to the caller still open.
            if (!tokenChanged) {
                Log.w(TAG, "Could not obtain a different App Check token \u2014 skipping retry for " + source);
            } else {
                // Closed here because only the retry response reaches the caller.
                response.close();

                Log.w(TAG, "Retrying request with " + (freshToken != null ? "refreshed App Check token" : "fallback key") + " for " + source);
                // buildRequest asks the provider again, so the retried request carries whatever
                // fetchToken returns at this moment, not necessarily freshToken itself.
                request = buildRequest(url, context, source);
                Call retryCall = client.newCall(request);
                // There is only one retry: a second 401 is returned as it is.
                response = FirebasePerfOkHttpClient.execute(retryCall);
            }
        }

        // The caller owns the returned response and must close it to release its connection.
        return response;
    }

    /**
     * Builds a GET request with standard headers.
     * When a Firebase App Check token is available it is set as X-Firebase-AppCheck;
     * otherwise the API client key from FirebaseRemoteConfigUtils.getApiClientKey()
     * is sent as X-Firebase-ApiCheck, if it is set.
     *
     * <p>The source identifier is appended to the User-Agent header.
     * Example User-Agent: TheFrog/Android/11.10.16/Map</p>
     */
    private static Request buildRequest(String url, Context context, Source source) {
        // header replaces any earlier value with the same name. Request-Country comes from
        // LocationUtils for the given context.
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .get()
                .header("Request-Country", LocationUtils.getRequestCountry(context))
                .header("User-Agent", "TheFrog/Android/11.10.16/" + source);

        // Called for every request built here, including the rebuilt request of the 401 retry.
        String appCheckToken = appCheckTokenProvider.fetchToken();
        if (appCheckToken != null) {
            requestBuilder.header("X-Firebase-AppCheck", appCheckToken);
        } else {
            // No App Check token: fall back to the API client key
            Log.d(TAG,"App Check token is null");
            String apiKey = FirebaseRemoteConfigUtils.getInstance(context).getApiClientKey();
            // A null or empty key adds neither auth header, so the request carries only
            // Request-Country and User-Agent.
            if (apiKey != null && !apiKey.isEmpty()) {
                requestBuilder.header("X-Firebase-ApiCheck", apiKey);
            }
        }
        return requestBuilder.build();
    }

    /**
     * Package-private hooks that replace the provider for every caller in the process until
     * resetAppCheckTokenProviderForTests restores the default.
     */
    static void setAppCheckTokenProviderForTests(AppCheckTokenProvider provider) {
        appCheckTokenProvider = provider;
    }

    static void resetAppCheckTokenProviderForTests() {
        appCheckTokenProvider = DEFAULT_APP_CHECK_TOKEN_PROVIDER;
    }

}

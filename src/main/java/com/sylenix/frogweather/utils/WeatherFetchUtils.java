/*
 * Downloads one kind of weather JSON for a city, stores the body in the matching
 * HiddenSettingsUtils cache and returns the HTTP status. The two public entry points differ only
 * in how the GET is executed, either with retries or with explicit timeouts, and both pass that
 * choice as a RequestExecutor lambda into one shared routine. The URL is built from the per-type
 * endpoint, with the base optionally rewritten by a test or system-property override, and then
 * passed to AppUtils.getOpenWeatherApiURL.
 */
package com.sylenix.frogweather.utils;

import android.content.Context;

import com.sylenix.frogweather.models.City;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class WeatherFetchUtils {

  private static final String TAG = "WeatherFetchUtils";

  /**
   * Volatile so a value set on a test thread is seen by worker threads that run fetches.
   */
  private static volatile String apiBaseUrlOverride = null;

  private WeatherFetchUtils() {
  }

  /**
   * Takes precedence over the system property; setting null falls back to the property again.
   */
  static void setApiBaseUrlForTests(String newApiBaseUrl) {
    apiBaseUrlOverride = newApiBaseUrl;
  }

  public static int fetchAndCacheWithRetry(City city, AppUtils.CacheType cacheType, Context applicationContext, ApiRequestUtils.Source source) throws IOException {
    return fetchAndCache(city, cacheType, url ->
        ApiRequestUtils.executeGetWithRetry(url, applicationContext, source), applicationContext);
  }

  public static int fetchAndCache(City city, AppUtils.CacheType cacheType, int connTimeout, int readTimeout, Context applicationContext, ApiRequestUtils.Source source) throws IOException {
    return fetchAndCache(city, cacheType, url ->
        ApiRequestUtils.executeGet(url, connTimeout, readTimeout, applicationContext, source), applicationContext);
  }

  private interface RequestExecutor {
    Response execute(String url) throws IOException;
  }

  private static int fetchAndCache(City city, AppUtils.CacheType cacheType, RequestExecutor requestExecutor, Context applicationContext) throws IOException {
    // Coordinates are added only when the city has a non-empty LatLng; otherwise null is passed as
    // the extra parameters.
    Map<String, Object> extraParams = null;
    if (!MapUtils.isEmptyLatLng(city.getLatLng())) {
      extraParams = new HashMap<>();
      extraParams.put("coords", city.getLatLng());
    }

    // An unsupported cache type throws here, before any request is made.
    String apiUrl = getApiUrl(cacheType);
    URL url = AppUtils.getOpenWeatherApiURL(overrideApiBaseUrl(apiUrl), extraParams, applicationContext);
    // try-with-resources closes the response on every path, including an IOException from reading
    // the body, which propagates to the caller.
    try (Response response = requestExecutor.execute(url.toString())) {
      int code = response.code();
      // Only a 200 response is cached. A 200 with a null body returns 200 without writing
      // anything, and every other code is only logged.
      if (code == HttpURLConnection.HTTP_OK) {
        ResponseBody body = response.body();
        if (body != null) {
          String json = body.string();
          saveCache(city, cacheType, json, applicationContext);
          Log.d(TAG, "fetchAndCache " + cacheType + " done");
        }
      } else {
        Log.w(TAG, "fetchAndCache " + cacheType + " response code " + code);
      }
      return code;
    }
  }

  private static String getApiUrl(AppUtils.CacheType cacheType) {
    switch (cacheType) {
      case TODAY:
        return "https://forecast-backend.example/api/v1/weather/current";
      case LONGTERM_HOURLY:
        return "https://forecast-backend.example/api/v1/weather/hourly";
      case SIXTEEN_DAYS:
        return "https://forecast-backend.example/api/v1/weather/daily?cnt=12";
      default:
        throw new IllegalArgumentException("cacheType not supported " + cacheType);
    }
  }

  /**
   * Also used by AppUtils.getOpenWeatherApiURL, so every fetch path follows the one setting: the
   * test override, else the "frogweather.apiBaseUrl" system property.
   */
  static String overrideApiBaseUrl(String apiUrl) {
    // The override replaces either base prefix, so with an override X the current endpoint becomes
    // X followed by /v1/weather/current. A URL with neither prefix comes back unchanged.
    String override = apiBaseUrlOverride != null ? apiBaseUrlOverride : System.getProperty("frogweather.apiBaseUrl");
    if (override == null) {
      return apiUrl;
    }
    return apiUrl.replace("https://forecast-backend.example/api", override)
        .replace("https://backend.example/api", override);
  }

  private static void saveCache(City city, AppUtils.CacheType cacheType, String json, Context context) {
    // The cases match getApiUrl, so each fetched type lands in its own cache slot.
    switch (cacheType) {
      case TODAY:
        HiddenSettingsUtils.saveCachedLastToday(city, json, context);
        break;
      case LONGTERM_HOURLY:
        HiddenSettingsUtils.saveCachedLastLongTermHourly(city, json, context);
        break;
      case SIXTEEN_DAYS:
        HiddenSettingsUtils.saveCachedLastSixteenDays(city, json, context);
        break;
      default:
        throw new IllegalArgumentException("cacheType not supported " + cacheType);
    }
  }
}

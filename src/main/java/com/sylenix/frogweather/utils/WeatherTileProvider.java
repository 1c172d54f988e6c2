/*
 * Serves one weather layer at one timestamp to a Google Maps tile overlay. A cache hit returns the
 * stored bytes; otherwise it makes a blocking GET, caches a successful body and returns it as a
 * 256 by 256 tile. Failures and IO errors return NO_TILE.
 */
package com.sylenix.frogweather.utils;

import android.content.Context;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Response;

public class WeatherTileProvider implements TileProvider {

  private static final String TAG = "WeatherTileProvider";
  private final WeatherTileCache tileCache;
  private final String baseUrl;
  private final String layerType;
  private final long timestamp;
  private final float opacity;
  private final Context context;

  public WeatherTileProvider(Context context, String baseUrl, String layerType, long timestamp, float opacity, WeatherTileCache tileCache) {
    this.context = context.getApplicationContext();
    this.baseUrl = baseUrl;
    this.layerType = layerType;
    this.timestamp = timestamp;
    this.opacity = opacity;
    this.tileCache = tileCache;
  }

  @Override
  public Tile getTile(int x, int y, int zoom) {
    // Built with the same key and URL formats as WeatherTilePreloader, so preloaded tiles are
    // served here when the layer code and timestamp match.
    String cacheKey = WeatherTileCache.key(this.layerType, zoom, x, y, this.timestamp);
    byte[] cached = tileCache.get(cacheKey);
    if (cached != null) {
      return new Tile(256, 256, cached);
    }

    String url = String.format(Locale.US, "%s/%s/%d/%d/%d?opacity=%.1f&date=%d",
        this.baseUrl, this.layerType, zoom, x, y, this.opacity, this.timestamp);

    try (Response response = ApiRequestUtils.executeGet(url, this.context, ApiRequestUtils.Source.MAP)) {
      if (response.isSuccessful() && response.body() != null) {
        byte[] body = response.body().bytes();
        // Caching before returning lets later requests for the same tile skip the network.
        tileCache.put(cacheKey, body);
        return new Tile(256, 256, body);
      } else {
        Log.w(TAG, "Failed to fetch tile: " + url + " CODE: " + response.code());
      }
    } catch (IOException e) {
      Log.e(TAG, "Error fetching tile: " + url, e);
    }

    // Reached on any non-success response, missing body or IOException.
    return TileProvider.NO_TILE;
  }
}

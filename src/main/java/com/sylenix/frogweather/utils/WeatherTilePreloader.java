/*
 * Fetches map tiles ahead of time for the visible area at one zoom, for every requested timestamp,
 * and stores them in the shared WeatherTileCache. Tiles already cached count as done right away,
 * and the rest run on a 12-thread pool. Progress and completion are posted to the main thread,
 * tagged with a generation number, so only the most recent preload call reaches its callback.
 * Earlier calls' tasks keep running and still fill the cache.
 */
package com.sylenix.frogweather.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

public class WeatherTilePreloader {

  private static final String TAG = "WeatherTilePreloader";
  /** Maximum safe Web Mercator latitude (avoids infinity at the poles). */
  private static final double MAX_MERCATOR_LATITUDE = 85.05112878;

  private static final int THREAD_POOL_SIZE = 12;

  public interface Callback {
    /** @param progress 0.0 .. 1.0 */
    void onProgress(float progress);
    void onComplete();
  }

  private final WeatherTileCache tileCache;
  private final Context context;
  private final ExecutorService executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Each preload call increments this, and reportProgress drops posts whose generation is no
   * longer current.
   */
  private final AtomicInteger generation = new AtomicInteger(0);

  public WeatherTilePreloader(Context context, WeatherTileCache tileCache) {
    this.context = context.getApplicationContext();
    this.tileCache = tileCache;
  }

  public void preload(String layerBaseUrl, WeatherLayerType layerType, List<Long> timestamps,
      LatLngBounds viewport, int zoom, Callback callback) {
    final int gen = this.generation.incrementAndGet();

    // Each range is padded by one tile on every side and clamped to the grid (see tileXRange).
    int[] xRange = tileXRange(viewport, zoom);
    int[] yRange = tileYRange(viewport, zoom);

    List<int[]> tiles = new ArrayList<>();
    for (int x = xRange[0]; x <= xRange[1]; x++) {
      for (int y = yRange[0]; y <= yRange[1]; y++) {
        tiles.add(new int[]{x, y});
      }
    }
    // For example, a 3 by 3 tile range with 4 timestamps gives 36 units of progress.
    int totalTiles = tiles.size() * timestamps.size();
    // An empty set still reports progress 1 and calls onComplete, so callers never wait on an
    // empty request.
    if (totalTiles == 0) {
      reportProgress(gen, totalTiles, 0, callback);
      return;
    }

    final AtomicInteger pending = new AtomicInteger(totalTiles);

    for (long ts : timestamps) {
      for (int[] tile : tiles) {
        final int tx = tile[0];
        final int ty = tile[1];
        final String cacheKey = WeatherTileCache.key(layerType.code, zoom, tx, ty, ts);
        // A cache hit is counted on the calling thread and sends its own progress update.
        if (tileCache.contains(cacheKey)) {
          int remaining = pending.decrementAndGet();
          reportProgress(gen, totalTiles, remaining, callback);
          continue;
        }

        executor.submit(() -> {
          fetchAndCache(layerBaseUrl, layerType, ts, zoom, tx, ty, cacheKey);
          // The count drops after the fetch whether it succeeded or not, so onComplete fires even
          // when some tiles failed.
          int remaining = pending.decrementAndGet();
          reportProgress(gen, totalTiles, remaining, callback);
        });
      }
    }
  }

  private void fetchAndCache(String layerBaseUrl, WeatherLayerType layerType, long timestamp,
      int zoom, int x, int y, String cacheKey) {
    // %.1f puts the opacity with one decimal, for example 0.6, and the path order
    // base/code/zoom/x/y matches WeatherTileProvider.
    String url = String.format(Locale.US, "%s/%s/%d/%d/%d?opacity=%.1f&date=%d",
        layerBaseUrl, layerType.code, zoom, x, y, layerType.opacity, timestamp);
    try (Response response = ApiRequestUtils.executeGet(url, this.context, ApiRequestUtils.Source.MAP)) {
      if (response.isSuccessful() && response.body() != null) {
        byte[] bytes = response.body().bytes();
        tileCache.put(cacheKey, bytes);
      } else {
        Log.w(TAG, "Preload failed for tile: " + url + " CODE: " + response.code());
      }
    } catch (IOException e) {
      Log.e(TAG, "Preload error for tile: " + url, e);
    }
  }

  private void reportProgress(int gen, int totalTiles, int pending, Callback callback) {
    mainHandler.post(() -> {
      if (this.generation.get() != gen)  {
        return;
      }
      // For example, 8 tiles with 6 still pending gives 1 - 6/8 = 0.25.
      float progress = totalTiles == 0 ? 1f : 1f - (float) pending / totalTiles;
      callback.onProgress(progress);
      if (pending == 0) {
        callback.onComplete();
      }
    });
  }

  public void shutdown() {
    // Interrupts running fetches; a later preload call would have its submissions rejected by the
    // stopped executor.
    executor.shutdownNow();
  }

  /**
   * At zoom 2 the grid is 4 wide. Longitudes -10 and 10 map to columns 1 and 2, and padding widens
   * this to 0..3.
   */
  private static int[] tileXRange(LatLngBounds bounds, int zoom) {
    int count = 1 << zoom;
    int west = lonToTileX(bounds.southwest.longitude, count);
    int east = lonToTileX(bounds.northeast.longitude, count);
    return new int[]{
        Math.max(0, Math.min(west, east) - 1),
        Math.min(count - 1, Math.max(west, east) + 1)
    };
  }

  private static int[] tileYRange(LatLngBounds bounds, int zoom) {
    int count = 1 << zoom;
    int south = latToTileY(bounds.southwest.latitude, count);
    int north = latToTileY(bounds.northeast.latitude, count);
    return new int[]{
        Math.max(0, Math.min(south, north) - 1),
        Math.min(count - 1, Math.max(south, north) + 1)
    };
  }

  private static int lonToTileX(double lon, int count) {
    // Longitude -10 at count 4 gives floor(170 / 360 * 4) = floor(1.89) = 1.
    return Math.max(0, Math.min(count - 1, (int) Math.floor((lon + 180.0) / 360.0 * count)));
  }

  private static int latToTileY(double lat, int count) {
    double latRad = Math.toRadians(Math.max(-MAX_MERCATOR_LATITUDE, Math.min(MAX_MERCATOR_LATITUDE, lat)));
    // Standard Web Mercator row formula, where y grows southward. Latitude 0 gives n = 0.5, so row
    // 2 of 4, and a northern edge yields a smaller row, which the min and max in tileYRange put in
    // order.
    double n = (1.0 - Math.log(Math.tan(latRad) + 1.0 / Math.cos(latRad)) / Math.PI) / 2.0;
    return Math.max(0, Math.min(count - 1, (int) Math.floor(n * count)));
  }

}

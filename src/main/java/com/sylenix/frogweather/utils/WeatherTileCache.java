/*
 * Keeps weather map tile images in memory in an LRU cache bounded by total bytes, shared by the
 * tile preloader and the tile provider through one key format.
 */
package com.sylenix.frogweather.utils;

import android.util.LruCache;

import java.util.Locale;

public class WeatherTileCache {

  /** 24 MB */
  private static final long MAX_CACHE_BYTES = 24 * 1024 * 1024;

  private final LruCache<String, byte[]> cache;

  public WeatherTileCache() {
    long maxMemory = Runtime.getRuntime().maxMemory();
    // The budget is the smaller of 24 MB and one eighth of the heap limit, so a 128 MB heap gives
    // 16 MB.
    long cacheSize = Math.min(MAX_CACHE_BYTES, maxMemory / 8);
    cache = new LruCache<String, byte[]>((int) cacheSize) {
      @Override
      protected int sizeOf(String key, byte[] value) {
        // Measuring entries in bytes makes the limit a byte count rather than a tile count.
        return value.length;
      }
    };
  }

  public static String key(String layerType, int zoom, int x, int y, long timestamp) {
    // Locale.US keeps the digits ASCII, so key("X", 3, 4, 2, 42) is always "X|3|4|2|42" and the
    // preloader and provider keys match.
    return String.format(Locale.US, "%s|%d|%d|%d|%d", layerType, zoom, x, y, timestamp);
  }

  public byte[] get(String key) {
    return cache.get(key);
  }

  public boolean contains(String key) {
    // Implemented with get, so a check also refreshes the entry's recency.
    return cache.get(key) != null;
  }

  public void put(String key, byte[] bytes) {
    cache.put(key, bytes);
  }
}

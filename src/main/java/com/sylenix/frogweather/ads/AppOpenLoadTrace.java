/*
 * Records process-wide timestamps for one app open ad load and turns them into a Bundle of
 * millisecond offsets. start begins a trace, and the mark methods stamp SDK init and load events
 * with SystemClock.elapsedRealtime. toBundle reports each stamped event relative to the start, and
 * reset clears everything. All state is static and shared by every caller.
 */
package com.sylenix.frogweather.ads;

import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;

public final class AppOpenLoadTrace {

    static final String PARAM_COLD_START = "cold_start";
    static final String PARAM_ELAPSED_MS = "elapsed_ms";
    static final String PARAM_PROCESS_MS = "process_ms";
    static final String PARAM_SDK_INIT_CALLED_MS = "sdk_init_called_ms";
    static final String PARAM_SDK_INIT_DONE_MS = "sdk_init_done_ms";
    static final String PARAM_LOAD_REQUESTED_MS = "load_requested_ms";
    static final String PARAM_LOADED_MS = "loaded_ms";
    static final String PARAM_LOAD_FAILED_MS = "load_failed_ms";

    private static long sdkInitCalledAt;
    private static long sdkInitDoneAt;
    private static long startAt;
    private static boolean coldStart;
    private static long loadRequestedAt;
    private static long loadedAt;
    private static long loadFailedAt;

    private AppOpenLoadTrace() {
    }

    /**
     * Only the load stamps are cleared here. The SDK init stamps persist, so a cold start can
     * still report an init that was marked before start was called.
     */
    public static void start(boolean coldStart) {
        AppOpenLoadTrace.coldStart = coldStart;
        startAt = SystemClock.elapsedRealtime();
        loadRequestedAt = 0L;
        loadedAt = 0L;
        loadFailedAt = 0L;
    }

    public static void markSdkInitCalled() {
        sdkInitCalledAt = SystemClock.elapsedRealtime();
    }

    public static void markSdkInitDone() {
        sdkInitDoneAt = SystemClock.elapsedRealtime();
    }

    public static void markLoadRequested() {
        loadRequestedAt = SystemClock.elapsedRealtime();
    }

    public static void markLoaded() {
        loadedAt = SystemClock.elapsedRealtime();
    }

    public static void markLoadFailed() {
        loadFailedAt = SystemClock.elapsedRealtime();
    }

    public static Bundle toBundle() {
        // Either no trace has started or reset has run, so there is nothing to report.
        if (startAt == 0L) {
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putLong(PARAM_COLD_START, coldStart ? 1 : 0);
        bundle.putLong(PARAM_ELAPSED_MS, SystemClock.elapsedRealtime() - startAt);

        if (coldStart) {
            // Time from process start to trace start, reported only on cold starts.
            bundle.putLong(PARAM_PROCESS_MS, startAt - Process.getStartElapsedRealtime());
            putRelativeTime(bundle, PARAM_SDK_INIT_CALLED_MS, sdkInitCalledAt);
            putRelativeTime(bundle, PARAM_SDK_INIT_DONE_MS, sdkInitDoneAt);
        }

        putRelativeTime(bundle, PARAM_LOAD_REQUESTED_MS, loadRequestedAt);
        putRelativeTime(bundle, PARAM_LOADED_MS, loadedAt);
        putRelativeTime(bundle, PARAM_LOAD_FAILED_MS, loadFailedAt);
        return bundle;
    }

    static void reset() {
        sdkInitCalledAt = 0L;
        sdkInitDoneAt = 0L;
        startAt = 0L;
        coldStart = false;
        loadRequestedAt = 0L;
        loadedAt = 0L;
        loadFailedAt = 0L;
    }

    private static void putRelativeTime(Bundle bundle, String key, long eventAt) {
        // A zero stamp means the event never happened, and its key is left out. Offsets can be
        // negative: with startAt 5000 and an init stamp of 4200, the key gets -800.
        if (eventAt > 0) {
            bundle.putLong(key, eventAt - startAt);
        }
    }
}

/*
 * Runs once per process start. It calls the App Check setup, then the frog image sync check, and
 * as a Configuration.Provider it gives WorkManager a configuration built with no custom settings.
 */
package com.sylenix.frogweather;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.sylenix.frogweather.tasks.FrogImagesSyncWorker;
import com.sylenix.frogweather.utils.AppCheckUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class MyApplication extends Application implements Configuration.Provider {

    // true until the first screen asks whether to detect the current position on startup
    public static AtomicBoolean isCurrentPositionOnStartupEnabled = new AtomicBoolean(true);

    @Override
    public void onCreate() {
        super.onCreate();
        AppCheckUtils.initAppCheck(this);
        FrogImagesSyncWorker.syncIfNeeded(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // WorkManager takes this configuration from the application when it initialises on demand.
        return new Configuration.Builder().build();
    }
}

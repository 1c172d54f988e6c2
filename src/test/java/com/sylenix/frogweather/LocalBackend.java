package com.sylenix.frogweather;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.time.Duration;

import backend.WeatherBackendServer;

/**
 * The weather backend stand-in for one test: started on a free local port with the app pointed at
 * it through the frogweather.apiBaseUrl setting, and stopped after the test.
 */
public class LocalBackend extends ExternalResource {
    public final WeatherBackendServer server = new WeatherBackendServer(0);

    @Override
    protected void before() {
        server.start();
        System.setProperty("frogweather.apiBaseUrl", server.getBaseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("frogweather.apiBaseUrl");
        server.stop();
    }

    /** Runs the main looper for the given time while the app's request threads work. */
    public static void idle(Duration duration) throws InterruptedException {
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}

package com.sylenix.frogweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.sylenix.frogweather.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.WeatherBackendServer;

/**
 * The app's start, run by the README's start command: Robolectric is the Android host. It starts
 * the weather backend stand-in, launches the manifest's launcher activity, lets each screen run
 * and follows every started activity, printing which one is on screen and saving a PNG of each
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        WeatherBackendServer server = new WeatherBackendServer(0);
        server.start();
        System.setProperty("frogweather.apiBaseUrl", server.getBaseUrl());
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            for (int screen = 1; intent != null && screen <= 5; screen++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                System.out.println("On screen: " + type.getSimpleName());
                idle(Duration.ofSeconds(2));
                save(controller.get(), screen + "-" + type.getSimpleName());
                if (controller.get() instanceof MainActivity) {
                    searchCity((MainActivity) controller.get(), "Rome", screen);
                    searchCity((MainActivity) controller.get(), "Atlantis", screen);
                    ViewPager pages = controller.get().findViewById(R.id.viewPager);
                    for (int page = 1; page < pages.getAdapter().getCount(); page++) {
                        pages.setCurrentItem(page);
                        idle(Duration.ofSeconds(1));
                        System.out.println("Tab: " + pages.getAdapter().getPageTitle(page));
                        save(controller.get(), screen + "-MainActivity-tab" + page);
                    }
                }
                idle(Duration.ofSeconds(3));
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("Started: " + intent);
                    intent = null;
                }
            }
        } finally {
            server.stop();
        }
    }

    // a search typed by the user: prints what the main screen then shows
    private static void searchCity(MainActivity activity, String name, int screen) throws Exception {
        System.out.println("Search city: " + name);
        activity.searchCities(name);
        idle(Duration.ofSeconds(3));
        TextView city = activity.findViewById(R.id.toolbar_city);
        TextView temperature = activity.findViewById(R.id.dayTemperature);
        TextView description = activity.findViewById(R.id.dayDescription);
        System.out.println("City shown: " + city.getText() + ", " + temperature.getText() + " "
                + description.getText());
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        save(activity, screen + "-MainActivity-" + name);
    }

    // lets the main looper and the app's background threads run for the given time
    private static void idle(Duration duration) throws InterruptedException {
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}

/*
 * Robolectric test of the frog image sync that the startup screen triggers. A temporary folder,
 * set through the "frogweather.storage.dir" property, holds the served images in "frogs" and the
 * remote values in "remote_config.json". The test checks that one successful sync stores the
 * images and their version, and that an unchanged version enqueues nothing. A failed download must
 * keep the old images and version and enqueue a retry. waitForSync polls WorkManager's unique work
 * for the sync worker until a predicate on its work infos holds.
 */
package com.sylenix.frogweather.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.sylenix.frogweather.Device;
import com.sylenix.frogweather.LocalBackend;
import com.sylenix.frogweather.activities.StartupActivity;
import com.sylenix.frogweather.repository.RemoteFrogRepository;
import com.sylenix.frogweather.utils.FirebaseRemoteConfigUtils;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class FrogImagesSyncTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearStorage() {
        System.clearProperty("frogweather.storage.dir");
    }

    @Test
    public void theStartSyncsTheServedFrogImagesOnlyWhenTheirVersionChanges() throws Exception {
        System.setProperty("frogweather.storage.dir", storage.getRoot().getPath());
        Path frogs = storage.newFolder("frogs").toPath();
        // The bundled image is copied under two v9 names, which the sync is expected to download.
        Path bundled = Paths.get("src/main/res/drawable/frog_sunny_1_v6.png");
        Files.copy(bundled, frogs.resolve("frog_sunny_1_v9.png"));
        Files.copy(bundled, frogs.resolve("frog_rainy_day_1_v9.png"));
        // share_weather_enabled is false, which is checked later to show that remote values reach
        // the code that reads them.
        Files.write(storage.getRoot().toPath().resolve("remote_config.json"), "{\"share_weather_enabled\": false}".getBytes());

        Device.online(context);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The startup activity is launched with the package's launch intent, as the launcher would
        // start it.
        Robolectric.buildActivity(StartupActivity.class, launch).setup();
        // Waits for exactly one run of the unique work, in SUCCEEDED state.
        List<WorkInfo> runs = waitForSync(infos -> infos.size() == 1 && infos.get(0).getState() == WorkInfo.State.SUCCEEDED);
        RemoteFrogRepository repository = RemoteFrogRepository.get(context);
        assertTrue(new File(repository.getFrogsDir(), "frog_rainy_day_1_v9.png").isFile());
        assertNotNull(repository.find("frog_sunny_1_v9"));
        // Both files carry the suffix "_v9", so the highest version is 9.
        assertEquals(9, repository.getMaxVersion());
        long version = HiddenSettingsUtils.getFrogImagesVersion(context);
        // A stored version of 0 would mean the sync saved none.
        assertNotEquals(0, version);
        assertEquals(FirebaseRemoteConfigUtils.getInstance(context).getFrogImagesVersion(), version);
        // the other remote values reach the code that reads them
        assertFalse(FirebaseRemoteConfigUtils.getInstance(context).isShareWeatherEnabled());

        // an unchanged version enqueues nothing
        FirebaseRemoteConfigUtils.getInstance(context).fetchRemoteConfig();
        // A new fetch with the same version must leave the list of runs unchanged.
        assertEquals(runs, waitForSync(infos -> true));

        // a download that fails keeps the old images and version, and the sync is retried
        Files.delete(frogs.resolve("frog_rainy_day_1_v9.png"));
        // A link to a file that does not exist makes the next download fail.
        Files.createSymbolicLink(frogs.resolve("frog_sunny_2_v9.png"), frogs.resolve("missing.png"));
        FirebaseRemoteConfigUtils.getInstance(context).fetchRemoteConfig();
        // Done when there are two runs and one of them is ENQUEUED again after one attempt, that
        // is, retried.
        waitForSync(infos -> infos.size() == 2 && infos.stream().anyMatch(info -> info.getRunAttemptCount() == 1
                && info.getState() == WorkInfo.State.ENQUEUED));
        // The stored version and the old sunny image stay. The broken and the deleted names are
        // not found.
        assertEquals(version, HiddenSettingsUtils.getFrogImagesVersion(context));
        assertTrue(new File(repository.getFrogsDir(), "frog_sunny_1_v9.png").isFile());
        assertNull(repository.find("frog_sunny_2_v9"));
        assertNull(repository.find("frog_rainy_day_1_v9"));
    }

    private static List<WorkInfo> waitForSync(Predicate<List<WorkInfo>> done) throws Exception {
        // Holds the last result so the error message can show it if the predicate never holds.
        List<WorkInfo> infos = null;
        // Polls up to 100 times every 100 ms, ten seconds in all.
        for (int i = 0; i < 100; i++) {
            LocalBackend.idle(Duration.ofMillis(100));
            infos = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                    .getWorkInfosForUniqueWork(FrogImagesSyncWorker.UNIQUE_WORK_NAME).get();
            if (done.test(infos)) {
                return infos;
            }
        }
        throw new AssertionError("sync runs: " + infos);
    }
}

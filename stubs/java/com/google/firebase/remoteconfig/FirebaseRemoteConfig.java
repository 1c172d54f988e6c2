// Stand-in for Firebase Remote Config (a Google server, not reachable here). Its console is the
// JSON object in remote_config.json of the storage stand-in's folder ("frogweather.storage.dir",
// default "stub-storage"); frog_images_version is computed from the files under frogs/ there: a
// checksum of their names, sizes and modification times, 0 when there are none.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.CRC32;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private volatile Map<String, String> activated = Collections.emptyMap();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Reads the console at once; the result tells whether the activated values changed. */
    public Task<Boolean> fetchAndActivate() {
        File folder = new File(System.getProperty("frogweather.storage.dir", "stub-storage"));
        Map<String, String> values = new HashMap<>();
        try {
            File console = new File(folder, "remote_config.json");
            if (console.isFile()) {
                JSONObject json = new JSONObject(new String(Files.readAllBytes(console.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, String.valueOf(json.get(key)));
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        values.put("frog_images_version", String.valueOf(checksum(new File(folder, "frogs"))));
        boolean changed = !values.equals(activated);
        activated = values;
        return Tasks.forResult(changed);
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> entry : activated.entrySet()) {
            all.put(entry.getKey(), entry::getValue);
        }
        return all;
    }

    private static long checksum(File folder) {
        File[] files = folder.listFiles();
        if (files == null || files.length == 0) {
            return 0;
        }
        Arrays.sort(files);
        CRC32 crc = new CRC32();
        for (File file : files) {
            crc.update((file.getName() + ":" + file.length() + ":" + file.lastModified() + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return crc.getValue();
    }
}

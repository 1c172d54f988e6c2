package com.sylenix.frogweather.repository;

import android.content.Context;

import com.sylenix.frogweather.models.FrogImage;
import com.sylenix.frogweather.utils.Log;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Index of remote frog-character images kept in internal storage under {@link #FROGS_DIR}.
 *
 * <p>Images are indexed by file name without extension. A {@code _v<number>} part in the
 * name gives the image version; the highest one found is exposed by {@link #getMaxVersion()}.</p>
 */
public class RemoteFrogRepository {

    static final String TAG = RemoteFrogRepository.class.getSimpleName();

    /** Sub-directory (under the app's files dir) holding the images. */
    public static final String FROGS_DIR = "frogs";

    /**
     * Matches "_v" plus digits anywhere in the name, for example "frog_sun_v3" gives 3.
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("_v(\\d+)");

    /**
     * Volatile so the double-checked locking in get never hands out a partly built instance.
     */
    private static volatile RemoteFrogRepository instance;

    private final File frogsDir;

    /**
     * Replaced as a whole and never changed afterwards, so find can read it without a lock.
     */
    private volatile Map<String, File> filesByName = Collections.emptyMap();

    private volatile int maxVersion = 0;

    private RemoteFrogRepository(final Context context) {
        this.frogsDir = new File(context.getApplicationContext().getFilesDir(), FROGS_DIR);
        // Builds the index at construction so find works right away.
        reload();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static RemoteFrogRepository get(final Context context) {
        if (instance == null) {
            synchronized (RemoteFrogRepository.class) {
                if (instance == null) {
                    instance = new RemoteFrogRepository(context);
                }
            }
        }
        return instance;
    }

    /** The directory holding the remote images. */
    public File getFrogsDir() {
        return frogsDir;
    }

    /** Re-scans {@link #getFrogsDir()} so added or deleted files are picked up. */
    public synchronized void reload() {
        final Map<String, File> index = new HashMap<>();
        int highestVersion = 0;

        // Null when the directory does not exist or cannot be read; this leaves an empty index and
        // version 0.
        final File[] files = frogsDir.listFiles();
        if (files != null) {
            for (final File file : files) {
                final String name = file.getName();
                final int dotIndex = name.lastIndexOf('.');
                // dotIndex of 0 also skips names that start with a dot.
                if (!file.isFile() || dotIndex <= 0 || name.endsWith(".tmp")) {
                    // Skip directories, names without extension and ".tmp" files.
                    continue;
                }
                // "frog_rain_v2.png" is keyed as "frog_rain_v2". With the same base name and
                // different extensions, the file listed last wins.
                final String baseName = name.substring(0, dotIndex);
                index.put(baseName, file);

                final Matcher matcher = VERSION_PATTERN.matcher(baseName);
                // find() and not matches(), so only the first "_v" match counts: "a_v2_v5" gives
                // 2.
                if (matcher.find()) {
                    highestVersion = Math.max(highestVersion, Integer.parseInt(matcher.group(1)));
                }
            }
        }

        // Published only after the full scan. The two fields are set separately, so a reader in
        // between may see the new index with the old version.
        this.filesByName = index;
        this.maxVersion = highestVersion;
        Log.d(TAG, "reload: " + index.size() + " remote frog images, max version " + highestVersion);
    }

    /**
     * Returns a {@link FrogImage} for {@code fileBaseName} (without extension) when it is
     * present in the directory, otherwise {@code null}.
     */
    public FrogImage find(final String fileBaseName) {
        final File file = filesByName.get(fileBaseName);
        return file == null ? null : FrogImage.ofFile(fileBaseName, file);
    }

    /** Highest {@code _v<number>} version found in the file names at the last reload, or {@code 0} when none. */
    public int getMaxVersion() {
        return maxVersion;
    }
}

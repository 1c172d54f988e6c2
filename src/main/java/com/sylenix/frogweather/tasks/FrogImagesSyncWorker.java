package com.sylenix.frogweather.tasks;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.sylenix.frogweather.repository.RemoteFrogRepository;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.FirebaseCrashlyticsUtils;
import com.sylenix.frogweather.utils.FirebaseRemoteConfigUtils;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.Log;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Worker che sincronizza le immagini delle rane tra Firebase Storage e lo storage locale,
 * copiando solo i file nuovi o modificati (confronto via MD5).
 */
public class FrogImagesSyncWorker extends Worker {

    /**
     * Used as the log tag by syncIfNeeded and doWork.
     */
    static final String TAG = FrogImagesSyncWorker.class.getSimpleName();

    public static final String UNIQUE_WORK_NAME = "frogImagesSync";

    private static final String STORAGE_FROGS_FOLDER = "frogs";
    private static final int MAX_ATTEMPTS = 3;
    private static final long REQUEST_TIMEOUT_SECONDS = 60;
    /**
     * Allows only lowercase letters, digits and underscores, then one dot and an extension, for
     * example "frog_01.png". Slashes and ".." never match. A name like "frog_01.png.tmp" has two
     * dots, so temp files can never clash with real names.
     */
    private static final Pattern FILE_NAME_PATTERN = Pattern.compile("^[a-z0-9_]+\\.[a-z0-9]+$");

    public FrogImagesSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Accoda un worker di sincronizzazione se la remote config riporta una versione delle
     * immagini diversa da quella installata
     */
    public static void syncIfNeeded(Context context) {
        // se l'utente non ha ancora sbloccato il dispositivo posticipa la sincronizzazione
        if (!AppUtils.isUserUnlocked(context)) {
            Log.d(TAG, "syncIfNeeded: user locked, sync postponed");
            return;
        }
        long remoteVersion = FirebaseRemoteConfigUtils.getInstance(context).getFrogImagesVersion();
        // A non-positive version, or one equal to the installed version, means there is nothing to
        // sync.
        if (remoteVersion <= 0 || remoteVersion == HiddenSettingsUtils.getFrogImagesVersion(context)) {
            return;
        }
        Log.d(TAG, "syncIfNeeded: new images version " + remoteVersion);
        // WorkManager holds the request until a network connection is available.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(FrogImagesSyncWorker.class)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build())
                .build();
        try {
            // APPEND_OR_REPLACE chains this request after an unfinished sync with the same name,
            // or replaces it if that one failed or was cancelled.
            WorkManager.getInstance(context.getApplicationContext())
                    .enqueueUniqueWork(UNIQUE_WORK_NAME, ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest);
        } catch (IllegalStateException illegalStateException) {
            // WorkManager non inizializzato
            String exMsg = illegalStateException.getMessage();
            Log.e(TAG, "syncIfNeeded: WorkManager not available: " + exMsg, illegalStateException);
            FirebaseCrashlyticsUtils.recordException("event", "frog_images_sync_error", exMsg, illegalStateException);
        }
    }

    // regex per il solo nome di file "sano" (niente path traversal)
    static boolean isValidFileName(String name) {
        return name != null && FILE_NAME_PATTERN.matcher(name).matches();
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        long remoteVersion = FirebaseRemoteConfigUtils.getInstance(context).getFrogImagesVersion();
        // Checked again because an earlier run in the same chain may already have saved this
        // version.
        if (remoteVersion <= 0 || remoteVersion == HiddenSettingsUtils.getFrogImagesVersion(context)) {
            return Result.success();
        }

        RemoteFrogRepository repository = RemoteFrogRepository.get(context);
        File targetDir = repository.getFrogsDir();
        // Failing to create the folder is treated as permanent, so there is no retry.
        if (!targetDir.isDirectory() && !targetDir.mkdirs()) {
            Log.e(TAG, "Cannot create directory " + targetDir);
            return Result.failure();
        }

        ListResult listResult;
        try {
            listResult = Tasks.await(
                    FirebaseStorage.getInstance().getReference(STORAGE_FROGS_FOLDER).listAll(),
                    REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception listException) {
            Log.e(TAG, "List failed", listException);
            return retryOrFailure();
        }

        // sostituisce i file esistenti con quelli su Firebase Storage solo se l'hash MD5 è diverso.
        // Salva i nomi di tutti i file validi presenti nello storage in filesNamesOnStorage
        Set<String> filesNamesOnStorage = new HashSet<>();
        boolean allOk = true;
        for (StorageReference item : listResult.getItems()) {
            // Stopping here leaves filesNamesOnStorage incomplete, which is why the cleanup below
            // is skipped when stopped.
            if (isStopped()) {
                break;
            }
            String fileName = item.getName();
            if (!isValidFileName(fileName)) {
                Log.e(TAG, "Invalid file name " + fileName);
                continue;
            }
            // Added before the download, so a file whose update failed is kept rather than deleted
            // by the cleanup.
            filesNamesOnStorage.add(fileName);
            File target = new File(targetDir, fileName);
            File tmp = new File(targetDir, fileName + ".tmp");
            try {
                StorageMetadata metadata = Tasks.await(item.getMetadata(), REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                String remoteMd5 = metadata.getMd5Hash();
                // Downloads when the file is missing, its hash differs, or storage reports no
                // hash. Without a hash nothing is verified.
                if (!target.exists() || remoteMd5 == null || !remoteMd5.equals(md5(target))) {
                    Tasks.await(item.getFile(tmp), REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    // The download goes to the .tmp file and gets the final name only after the
                    // hash check, so the final name never holds a partial download.
                    if (remoteMd5 != null && !remoteMd5.equals(md5(tmp))) {
                        throw new IOException("md5 mismatch");
                    }
                    if (!tmp.renameTo(target)) {
                        throw new IOException("rename failed");
                    }
                    Log.d(TAG, "Frog image downloaded " + fileName);
                }
            } catch (Exception downloadException) {
                Log.e(TAG, "Frog image download failed " + fileName, downloadException);
                // One failed file does not stop the others; it only prevents the version from
                // being saved.
                allOk = false;
            } finally {
                // quando il tmp esiste ancora qualcosa è andato male con il download.
                // lo elimina e non usa come backup del file effettivo
                tmp.delete();
            }
        }

        // se il worker non è stato fermato elimina dalla cartella interna
        // tutti i file che non sono nello storage
        if (!isStopped()) {
            // Deletes everything not listed in storage, including leftover .tmp files and names
            // rejected by the pattern. An empty listing empties the folder.
            File[] currentFiles = targetDir.listFiles();
            if (currentFiles != null) {
                for (File file : currentFiles) {
                    if (!filesNamesOnStorage.contains(file.getName())) {
                        // Rimuove file nel caso in cui è stato cancellato nello storage
                        file.delete();
                    }
                }
            }
        }

        // ricarica sempre le immagini, anche se qualche file è andato in errore
        repository.reload();

        // The version is saved only after a complete, unstopped pass, so a partial sync is retried
        // and a later syncIfNeeded enqueues again.
        if (allOk && !isStopped()) {
            HiddenSettingsUtils.saveFrogImagesVersion(remoteVersion, context);
            return Result.success();
        }

        return retryOrFailure();
    }

    private Result retryOrFailure() {
        // The attempt count starts at 0. With MAX_ATTEMPTS 3, attempts 0 and 1 return retry and
        // attempt 2 returns failure, so there are at most three runs.
        return getRunAttemptCount() + 1 < MAX_ATTEMPTS ? Result.retry() : Result.failure();
    }

    private static String md5(File file) {
        try (InputStream inputStream = new FileInputStream(file)) {
            MessageDigest md5MessageDigest = MessageDigest.getInstance("MD5");
            byte[] chunk = new byte[8192];
            int length;
            while ((length = inputStream.read(chunk)) > 0) {
                md5MessageDigest.update(chunk, 0, length);
            }
            // Base64 of the raw digest is the same form as StorageMetadata.getMd5Hash, so the two
            // compare with equals.
            return Base64.getEncoder().encodeToString(md5MessageDigest.digest());
        } catch (Exception md5Exception) {
            Log.e(TAG, "md5 failed " + file, md5Exception);
            // Errors are logged and not thrown, so a read failure never escapes into the download
            // loop.
            return "";
        }
    }
}

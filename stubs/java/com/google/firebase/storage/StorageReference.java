// Stand-in for Firebase Storage's StorageReference: a path under the local storage folder; the
// operations read that folder at once and return completed Tasks.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

public class StorageReference {

    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    private File file() {
        return new File(root, path);
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<ListResult> listAll() {
        List<StorageReference> items = new ArrayList<>();
        List<StorageReference> prefixes = new ArrayList<>();
        File[] children = file().listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                StorageReference reference = new StorageReference(root, path + "/" + child.getName());
                (child.isDirectory() ? prefixes : items).add(reference);
            }
        }
        return Tasks.forResult(new ListResult(items, prefixes));
    }

    public Task<StorageMetadata> getMetadata() {
        File file = file();
        if (!file.isFile()) {
            // Firebase Storage fails here with a StorageException carrying the object-not-found
            // code, whereas this stub gives a FileNotFoundException.
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            return Tasks.forResult(new StorageMetadata(Base64.getEncoder().encodeToString(digest),
                    file.length(), file.lastModified()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Returns a plain completed Task of the byte count, whereas Firebase's getFile returns a
     * FileDownloadTask with progress snapshots.
     */
    public Task<Long> getFile(File destination) {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        try {
            Files.copy(file.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(file.length());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}

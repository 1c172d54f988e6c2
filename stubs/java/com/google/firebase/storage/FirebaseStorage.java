// Stand-in for Firebase Storage: serves the files of a local folder, given by the system property
// "frogweather.storage.dir" (default "stub-storage" in the working directory); no Google server
// is contacted.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference(String path) {
        return new StorageReference(new File(System.getProperty("frogweather.storage.dir", "stub-storage")), path);
    }
}

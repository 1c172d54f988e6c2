// Stand-in for Firebase Storage's StorageMetadata: size, update time and MD5 of a local file.
package com.google.firebase.storage;

public final class StorageMetadata {

    private final String md5Hash;
    private final long sizeBytes;
    private final long updatedTimeMillis;

    StorageMetadata(String md5Hash, long sizeBytes, long updatedTimeMillis) {
        this.md5Hash = md5Hash;
        this.sizeBytes = sizeBytes;
        this.updatedTimeMillis = updatedTimeMillis;
    }

    /** Base64 of the raw MD5 digest, like Cloud Storage reports it. */
    public String getMd5Hash() {
        return md5Hash;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public long getUpdatedTimeMillis() {
        return updatedTimeMillis;
    }
}

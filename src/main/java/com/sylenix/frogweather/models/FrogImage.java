package com.sylenix.frogweather.models;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * A frog picture: either bundled as a drawable resource or synced into the remote frog images
 * folder. The key names the picture, so a view can tell whether it already shows it.
 */
public class FrogImage {

    private final String key;
    private final int resId;
    private final File file;

    private FrogImage(String key, int resId, File file) {
        this.key = key;
        this.resId = resId;
        this.file = file;
    }

    public static FrogImage ofResource(String name, int resId) {
        return new FrogImage(name, resId, null);
    }

    public static FrogImage ofFile(String name, File file) {
        return new FrogImage(name, 0, file);
    }

    public String getKey() {
        return key;
    }

    /** The drawable id; 0 for a synced file. */
    public int getResId() {
        return resId;
    }

    public RequestBuilder<Drawable> load(RequestManager glide) {
        return file != null ? glide.load(file) : glide.load(resId);
    }

    @Override
    public String toString() {
        return key;
    }
}

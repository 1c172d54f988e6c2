package com.sylenix.frogweather.utils.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.Gravity;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Custom Glide transformation that applies a crop operation with gravity control.
 * <p>
 * This transformation scales the image to fill the target area and crops it according
 * to the specified gravity (e.g., left, right, top, bottom, center).
 * </p>
 *
 */
public class CustomGravityCropTransformation extends BitmapTransformation {

    /**
     * Unique identifier for this transformation, used in disk cache keys.
     */
    private static final String ID =
            "com.sylenix.frogweather.utils.glide.CustomGravityCropTransformation";

    /**
     * Gravity mode for cropping, defining which part of the image to keep visible.
     * Common values include: {@link Gravity#LEFT}, {@link Gravity#RIGHT},
     * {@link Gravity#TOP}, {@link Gravity#BOTTOM}, {@link Gravity#CENTER}.
     */
    private final int gravity;

    /**
     * Creates a new CustomGravityCropTransformation with the specified gravity.
     *
     * @param gravity The gravity mode for cropping (e.g., {@link Gravity#LEFT},
     *                {@link Gravity#CENTER}, or combinations like {@link Gravity#TOP} |
     *                {@link Gravity#RIGHT})
     */
    public CustomGravityCropTransformation(int gravity) {
        // Only the horizontal and vertical gravity masks are read. An axis with no gravity bits
        // set is centred.
        this.gravity = gravity;
    }

    /**
     * Transforms the source bitmap by scaling and cropping it to fill the target area.
     * <p>
     * The transformation maintains the aspect ratio and crops the image according to
     * the specified gravity, ensuring no empty space remains in the final result.
     * </p>
     *
     * @param pool       The BitmapPool to use for recycling bitmaps
     * @param source     The source bitmap to transform
     * @param outWidth   The target width in pixels
     * @param outHeight  The target height in pixels
     * @return A new bitmap with the applied transformation, or the source bitmap if
     *         no transformation is needed (already the correct size) or if the
     *         cropped area would be empty
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // An exact size match returns the source itself, so no new bitmap is drawn.
        if (sourceWidth == outWidth && sourceHeight == outHeight) {
            return source;
        }

        float scaleX = (float) outWidth / sourceWidth;
        float scaleY = (float) outHeight / sourceHeight;
        // Taking the larger scale makes the scaled image cover both target dimensions. Example:
        // 200x100 into 100x100 gives scaleX 0.5 and scaleY 1.0, so scale 1.0 and a 200x100 image
        // with 100 px to crop horizontally.
        float scale = Math.max(scaleX, scaleY);

        float scaledWidth = sourceWidth * scale;
        float scaledHeight = sourceHeight * scale;

        float deltaX = 0;
        // deltaX is where the scaled image's left edge lands in the output, and it is never
        // positive. For the 200-wide example: LEFT gives 0, RIGHT gives -100, centre gives -50.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                deltaX = 0;
                break;
            case Gravity.RIGHT:
                deltaX = outWidth - scaledWidth;
                break;
            case Gravity.CENTER_HORIZONTAL:
            default:
                deltaX = (outWidth - scaledWidth) / 2;
                break;
        }

        float deltaY = 0;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                deltaY = 0;
                break;
            case Gravity.BOTTOM:
                deltaY = outHeight - scaledHeight;
                break;
            case Gravity.CENTER_VERTICAL:
            default:
                deltaY = (outHeight - scaledHeight) / 2;
                break;
        }

        // These factors map output coordinates back to source pixels.
        float scaleInverseX = sourceWidth / scaledWidth;
        float scaleInverseY = sourceHeight / scaledHeight;

        // This source rectangle only decides whether the crop is empty. Drawing uses the matrix
        // over the whole source. Example, centred: left 50, right min(200, 150) = 150.
        int sourceLeft = (int) Math.max(0, -deltaX * scaleInverseX);
        int sourceTop = (int) Math.max(0, -deltaY * scaleInverseY);
        int sourceRight = (int) Math.min(sourceWidth,
                (outWidth - deltaX) * scaleInverseX);
        int sourceBottom = (int) Math.min(sourceHeight,
                (outHeight - deltaY) * scaleInverseY);

        int sourceWidthCrop = sourceRight - sourceLeft;
        int sourceHeightCrop = sourceBottom - sourceTop;

        // A degenerate crop returns the source unscaled rather than a blank bitmap.
        if (sourceWidthCrop <= 0 || sourceHeightCrop <= 0) {
            return source;
        }

        // A bitmap with a null config falls back to ARGB_8888 for the output.
        Bitmap result = pool.get(outWidth, outHeight,
                source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight,
                    source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The translation is applied after the scale, so it is in output pixels. Rounding keeps
        // the edges on whole pixels.
        matrix.postTranslate(Math.round(deltaX), Math.round(deltaY));

        // Filtering smooths the scaled result. Dithering reduces banding in low-depth configs.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(source, matrix, paint);
        return result;
    }

    /**
     * Updates the disk cache key to include the transformation ID and gravity value.
     * <p>
     * This ensures that different gravity values produce different cache keys,
     * preventing incorrect cache hits when the transformation parameters change.
     * </p>
     *
     * @param messageDigest The MessageDigest to update with the cache key
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Gravity is part of the key, so each gravity gets its own cache entry. Changing ID
        // invalidates every cached result.
        messageDigest.update((ID + gravity).getBytes(CHARSET));
    }

    /**
     * Compares this transformation with another object for equality.
     * <p>
     * Two transformations are considered equal if they have the same gravity value
     * and are of the same class. This is used by Glide to determine if cached
     * transformations can be reused.
     * </p>
     *
     * @param o The object to compare with
     * @return true if this transformation is equal to {@code o}, false otherwise
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CustomGravityCropTransformation that = (CustomGravityCropTransformation) o;
        return gravity == that.gravity;
    }

    /**
     * Returns a hash code based on the transformation ID and gravity value.
     * <p>
     * This hash code is used by Glide to identify and cache transformations.
     * Transformations with the same gravity will have the same hash code.
     * </p>
     *
     * @return A hash code for this transformation
     */
    @Override
    public int hashCode() {
        // Equal gravity always gives an equal hash, which keeps hashCode consistent with equals.
        return ID.hashCode() + gravity;
    }
}

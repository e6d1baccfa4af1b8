// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface;

/** Holds a bitmap as a map texture, which the map view draws for an icon. */
public class BitmapTexture extends TextureHolderInterface {
    private final Bitmap bitmap;

    public BitmapTexture(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public BitmapTexture(Drawable drawable) {
        this(toBitmap(drawable));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getImageWidth() {
        return bitmap.getWidth();
    }

    public int getImageHeight() {
        return bitmap.getHeight();
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}

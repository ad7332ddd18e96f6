/*
 * Decodes a bitmap from bytes already in memory or, failing that, from the file, then sizes it
 * either by the scale or to the given width and height.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FallbackBitmapDecoder {

    /**
     * Decodes the bytes read ahead, falling back to the file at path when there are none or they
     * don't decode. Scale -1 scales the bitmap to width x height (the screen size), any other
     * scale by itself. Null when nothing decodes.
     */
    public Bitmap decode(String path, float scale, int width, int height, byte[] bytes) {
        Bitmap bitmap = null;
        if (bytes != null) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap == null) {
            return null;
        }
        if (scale != -1f) {
            // Adding 0.5 before the cast rounds to the nearest pixel: a 40 x 20 bitmap at scale
            // 0.5 gives 20 x 10.
            width = (int) (bitmap.getWidth() * scale + 0.5f);
            height = (int) (bitmap.getHeight() * scale + 0.5f);
        }
        // When the size already matches, the decoded bitmap is returned as it is and no scaled
        // copy is made.
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

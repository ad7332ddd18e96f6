/*
 * Lets a caller receive a requested bitmap once its load ends.
 */
package app.bitmap;

import android.graphics.Bitmap;

public interface LoadCallback {
    // on the main thread: the decoded bitmap, or null when its load was cancelled
    void onBitmapLoaded(Bitmap bitmap);
}

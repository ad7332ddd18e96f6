/*
 * Holds one bitmap for a path and scale, together with its measured size and the callbacks waiting
 * for it. The bitmap field is volatile, so a write on the worker thread is seen by readers on
 * other threads without taking a lock. The size and the callback list are guarded by the entry's
 * own monitor. notifyCallbacks empties the list as it answers it, so a callback added afterwards
 * waits for the next notify.
 */
package app.bitmap;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * One cached bitmap, keyed by path and scale. The worker thread sets the bitmap; the callbacks
 * are answered on the main thread.
 */
public class BitmapEntry {
    public final String path;
    public final float scale;
    private volatile Bitmap bitmap;

    // the size measured before a decode
    private boolean hasSize = false;
    private int width;
    private int height;

    private ArrayList<LoadCallback> callbacks = new ArrayList<>();

    public BitmapEntry(String path, float scale) {
        this.path = path;
        this.scale = scale;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public synchronized boolean hasSize() {
        return hasSize;
    }

    public synchronized void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Width, height and the flag change together under the lock, so once hasSize() returns
        // true both getters return the measured size.
        hasSize = true;
    }

    public synchronized int getWidth() {
        return width;
    }

    public synchronized int getHeight() {
        return height;
    }

    public synchronized void addCallback(LoadCallback callback) {
        callbacks.add(callback);
    }

    public synchronized int getCallbackCount() {
        return callbacks.size();
    }

    /**
     * Runs on the main thread once the bitmap is decoded (done) or its load cancelled: each
     * callback gets the bitmap, or null when cancelled, once, and is then dropped.
     */
    public void notifyCallbacks(boolean done) {
        ArrayList<LoadCallback> waiting;
        synchronized (this) {
            waiting = callbacks;
            // A fresh list is swapped in rather than clearing the old one. This lets the loop
            // below run outside the lock while addCallback keeps adding to the new list.
            callbacks = new ArrayList<>();
        }
        Bitmap result = done ? bitmap : null;
        for (LoadCallback callback : waiting) {
            callback.onBitmapLoaded(result);
        }
    }

    public void cancel() {
        // Once the bitmap is dropped, getBitmap returns null, and a later notify with done set
        // would also hand out null.
        bitmap = null;
    }
}

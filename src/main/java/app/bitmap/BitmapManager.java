/*
 * Caches decoded bitmaps keyed by path and scale, and serves them at a chosen load level. A level
 * can return only what is cached, queue a source read or a decode on a background HandlerThread,
 * or decode on the calling thread. getBitmap and requestBitmap share BitmapEntry objects from the
 * entries map; the worker fills them in, and results reach registered callbacks through posts to
 * the main looper. Estimated byte sizes of sized entries are tracked so cancelPendingLoads can
 * cancel them and report failure. release must come last: it sets released, stops the worker,
 * quits the thread and drops all cached state.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

public class BitmapManager {
    /**
     * Created lazily on the first enqueue or setDelayMillis, and set back to null by stopWorker,
     * so the next enqueue builds a fresh handler on the same thread's looper.
     */
    private WorkerHandler workerHandler;
    /**
     * Maps buildKey(path, scale) to its entry; reads and writes go through getOrCreateEntry and
     * getEntry under this object's lock.
     */
    HashMap<String,BitmapEntry> entries = new HashMap<String,BitmapEntry>();
    SourceInfo sourceInfo = new SourceInfo();
    FallbackBitmapDecoder fallbackDecoder = new FallbackBitmapDecoder();

    /**
     * Bound to the main looper, so every callback notification runs on the UI thread.
     */
    Handler mainHandler;
    private HandlerThread thread;
    private BitmapDecoder decoder;
    private PreloadHandler preloadQueue;
    private PreloadHandler loadQueue;
    /**
     * Number of leading requests that throttling forces to synchronous decoding; with the default
     * 1, only the very first getBitmap call is affected.
     */
    private int preloadCount = 1;
    // entries whose size has been recorded, with their estimated byte counts
    private ArrayList<BitmapEntry> pendingEntries = new ArrayList<>();
    /**
     * Used as a membership set that keeps an entry from being added to pendingEntries twice; each
     * value is width times height times 4.
     */
    private HashMap<BitmapEntry, Long> entrySizes = new HashMap<>();

    // current screen size, used when the scale is -1
    private int screenWidth = -1;
    private int screenHeight = -1;

    // bounds for the requested load level
    private int maxLevel = 4;
    private int minLevel = 0;

    // whether to throttle the load process
    private boolean throttling = false;

    // number of bitmap requests so far
    private int requestCount = -1;

    // set once the manager has been released
    private boolean released = false;
    /**
     * When false, enqueue returns before queuing anything, so levels 2 and 3 fall back to
     * returning whatever is cached.
     */
    private boolean enabled = true;

    public BitmapManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        startThread();
    }

    private synchronized void clearPreloadQueue() {
        if (preloadQueue != null) {
            throw null;
        }
    }

    private synchronized void clearLoadQueue() {
        if (loadQueue != null) {
            throw null;
        }
    }

    private BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Queues work for the worker: what 0 only reads source info, what 1 decodes. It skips the send
     * when an identical message for the same entry object is already waiting, so repeated requests
     * do not pile up.
     */
    private synchronized void enqueue(BitmapEntry entry, boolean readSourceOnly) {
        int what;
        if (workerHandler == null) {
            workerHandler = new WorkerHandler(thread.getLooper());
        }

        if (!enabled) {
            return;
        }

        if (!readSourceOnly) {
            what = 1;
        } else {
            what = 0;
        }

        if (workerHandler.hasMessages(what, entry)) {
            return;
        }
        Message message = workerHandler.obtainMessage(what, entry);
        workerHandler.sendMessage(message);
    }

    /**
     * Looks up the entry under this lock. With newEntry false it never creates one and may return
     * null; with newEntry true a missing entry is created and stored, so two threads asking for
     * the same key share one object.
     */
    private synchronized BitmapEntry getOrCreateEntry(String path, float scale, boolean newEntry) {
        String key = buildKey(path, scale);
        BitmapEntry entry = entries.get(key);

        if (!newEntry || entry != null) {
            return entry;
        }
        entry = new BitmapEntry(path, scale);
        entries.put(key, entry);
        return entry;
    }

    /**
     * Runs on the main thread and looks up without creating, so a key that was never requested, or
     * was cleared by release, notifies nobody.
     */
    private void notifyCallbacks(String path, float scale, boolean done) {
        if (released) {
            return;
        }
        BitmapEntry entry = getOrCreateEntry(path, scale, false);
        if (entry == null) {
            return;
        }
        if (entry.getCallbackCount() == 0) {
            return;
        }
        entry.notifyCallbacks(done);
    }

    /**
     * released is checked here and again inside notifyCallbacks, because release can happen
     * between posting and running.
     */
    private void postNotifyCallbacks(final String path, final float scale, final boolean done) {
        if (released) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyCallbacks(path, scale, done);
            }
        });
    }

    /**
     * Scale -1 means fit to the screen, so the stored screen size is passed as the target; any
     * other scale passes 0 by 0 along with the scale itself. Any Throwable, including a missing
     * decoder after release, yields null.
     */
    private Bitmap decodeBitmap(String path, float scale) {
        Bitmap bitmap = null;
        int width = 0;
        int height = 0;
        if (scale == -1f) {
            synchronized (this) {
                width = screenWidth;
                height = screenHeight;
            }
        }
        try {
            // Read into a local so that release nulling the field between the check and the call
            // cannot cause a NullPointerException.
            FallbackBitmapDecoder currentDecoder = fallbackDecoder;
            if (currentDecoder != null) {
                bitmap = currentDecoder.decode(path, scale, width, height, sourceInfo.load(path));
            }
        } catch (Throwable th) {

        }
        return bitmap;
    }

    private synchronized void clearDecoder() {
        if (decoder != null) {
            throw null;
        }
    }

    private void startThread() {
        // Started in the constructor; enqueue and setDelayMillis read its looper, so it must be
        // running before either is called.
        thread = new HandlerThread("BitmapManager", -1);
        thread.start();
    }

    /**
     * Level is clamped to minLevel..maxLevel (0..4 by default). Level 0 returns only a cached
     * bitmap, and levels other than 4 record a size estimate. Level 2 queues a source read, 3
     * queues a background decode, and 4 decodes here and notifies callbacks. For 2 and 3 the
     * return is usually null, and the result goes later to callbacks added by requestBitmap.
     */
    public Bitmap getBitmap(String path, float scale, int level) {
        int reqCount = 0;
        synchronized (this) {
            // requestCount starts at -1, so the first call gets number 0; with preloadCount 1 and
            // throttling on, only that call is raised to level 4.
            requestCount++;
            reqCount = requestCount;

            if (level > maxLevel) {
                level = maxLevel;
            } else if (level < minLevel) {
                level = minLevel;
            }
            if (throttling) {
                if (reqCount < preloadCount) {
                    level = 4;
                }
            }
        }

        BitmapEntry entry = getOrCreateEntry(path, scale, true);
        Bitmap bitmap = entry.getBitmap();
        int count;
        if (bitmap != null || level == 0) {
            return bitmap;
        }

        try {
            // The size is measured once per entry; level 4 skips this step because the full decode
            // that follows records the size itself.
            if ((level != 4) && !entry.hasSize()) {
                BitmapFactory.Options options = decodeBounds(path);
                if (scale == -1f) {
                    int width;
                    int height;
                    synchronized (this) {
                        width = screenWidth;
                        height = screenHeight;
                    }
                    entry.setSize(width, height);
                } else {
                    // Bounds are scaled and rounded to nearest: a 1001 by 501 image at scale 0.5
                    // gives (int)(500.5+0.5)=501 and (int)(250.5+0.5)=251, about 503004 bytes at 4
                    // bytes per pixel.
                    entry.setSize((int) (options.outWidth * scale + 0.5f), (int) (options.outHeight * scale + 0.5f));
                }

                count = entry.getWidth() * entry.getHeight();
                synchronized (this) {
                    if (!entrySizes.containsKey(entry)) {
                        entrySizes.put(entry, count * 4l);
                        pendingEntries.add(entry);
                    }
                }
            }
        } catch (Exception e) {

        }

        // Exceptions from queuing are swallowed, so a failed enqueue still lets the method return
        // the cached value.
        try {
            if (level == 2) {
                enqueue(entry, true);
            } else if (level == 3) {
                enqueue(entry, false);
            }
        } catch (Exception e) {

        }
        if (level == 4) {
            bitmap = decodeBitmap(path, scale);
            if (bitmap != null) {
                entry.setBitmap(bitmap);

                count = entry.getWidth() * entry.getHeight();
                synchronized (this) {
                    if (!entrySizes.containsKey(entry)) {
                        entrySizes.put(entry, count * 4l);
                        pendingEntries.add(entry);
                    }
                }
                postNotifyCallbacks(path, scale, true);
            }
        }
        return entry.getBitmap();
    }

    /**
     * Only registers the callback on the shared entry and starts no load; a later getBitmap at
     * level 3 or 4 for the same path and scale triggers the notification.
     */
    public void requestBitmap(String path, float scale, LoadCallback callback) {
        BitmapEntry entry = getOrCreateEntry(path, scale, true);
        entry.addCallback(callback);
    }


    /**
     * Ends any pending sleep set by setDelayMillis, so the worker moves on to its next message at
     * once.
     */
    public synchronized void resumeWorker() {
        if (workerHandler == null) {
            return;
        }
        workerHandler.wake();
    }

    public synchronized void setPreloadCount(int count) {
        preloadCount = count;
    }

    /**
     * Scale -1 requests read these values under the same lock, so a change applies to decodes that
     * start afterwards.
     */
    public synchronized void setScreenSize(int width, int height) {
        if ((width == 480) && (height == 853)) {
            height = 854;
        }
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Makes only the next message handled by the worker wait up to millis, unless resumeWorker
     * wakes it first; a value of 0 makes it wait until resumeWorker is called.
     */
    public synchronized void setDelayMillis(long millis) {
        if (workerHandler == null) {
            workerHandler = new WorkerHandler(thread.getLooper());
        }
        workerHandler.setDelay(millis);
    }

    /**
     * released is set first so that notifications posted by cancelPendingLoads, and any already
     * queued, are dropped; the worker is stopped before the thread's looper quits.
     */
    public synchronized void release() {
        released = true;
        stopWorker();
        cancelPendingLoads();
        clearLoadQueues();
        thread.quit();
        clearDecoder();
        entries.clear();
        sourceInfo.clear();
        fallbackDecoder = null;
        pendingEntries.clear();
        entrySizes.clear();
    }

    /**
     * Unlike getOrCreateEntry, this never creates an entry and returns null for unknown keys.
     */
    public synchronized BitmapEntry getEntry(String path, float scale) {
        return entries.get(buildKey(path, scale));
    }

    public synchronized void clearLoadQueues() {
        clearPreloadQueue();
        sourceInfo.clear();
    }

    /**
     * Joins the path and the float's string form, so "a.png" at 0.5 becomes "a.png_0.5" and scale
     * -1 becomes "a.png_-1.0".
     */
    protected String buildKey(String path, float scale) {
        return path + "_" + scale;
    }

    /**
     * Cancels every entry that has a recorded size and posts a failure notification (done false)
     * for each; the list is not emptied, so a second call repeats both.
     */
    public synchronized void cancelPendingLoads() {
        clearLoadQueue();
        for (int idx = 0; idx < pendingEntries.size(); idx++) {
            BitmapEntry entry = pendingEntries.get(idx);
            entry.cancel();
            postNotifyCallbacks(entry.path, entry.scale, false);
        }
    }

    /**
     * Sets stopped, wakes a sleeping worker and drops the reference; messages already queued are
     * removed or ignored through the stopped flag.
     */
    public synchronized void stopWorker() {
        if (workerHandler == null) {
            return;
        }

        workerHandler.stop(true);
        workerHandler = null;
    }

    /**
     * Runs on the HandlerThread; each message carries a BitmapEntry in obj and what 0 or 1 from
     * enqueue.
     */
    class WorkerHandler extends Handler {

        public volatile boolean stopped = false;
        public volatile boolean needSleep = false;
        private volatile long sleepMillis = 0l;

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        public synchronized void wake() {
            needSleep = false;
            notify();
        }

        public synchronized void setDelay(long millis) {
            needSleep = true;
            sleepMillis = millis;
        }

        /**
         * Only what 0 messages are removed; decode messages stay queued but return at the stopped
         * check.
         */
        public synchronized void stop(boolean shouldStop) {
            stopped = shouldStop;
            wake();
            removeMessages(0);
        }

        @Override
        public void handleMessage(Message msg) {
            if (stopped) {
                return;
            }
            // wait releases this handler's monitor, so wake can enter and call notify. needSleep
            // is cleared afterwards, so one setDelay delays just one message, and an interrupt
            // simply ends the wait early.
            synchronized (this) {
                if (needSleep) {
                    try {
                        this.wait(sleepMillis);
                    } catch (InterruptedException e) {

                    }
                    needSleep = false;
                }
            }
            // Checked again because stop may have been called during the sleep.
            if (stopped) {
                return;
            }
            BitmapEntry entry = (BitmapEntry) msg.obj;
            // An entry that is already filled, for example by a level 4 call, is skipped.
            if (entry.getBitmap() != null) {
                return;
            }

            if (msg.what == 0) {
                sourceInfo.load(entry.path);
            } else {
                Bitmap bitmap = decodeBitmap(entry.path, entry.scale);
                if (bitmap != null) {

                    // A decode that finishes after stop is recycled instead of being stored.
                    if (stopped) {
                        bitmap.recycle();
                        return;
                    }
                    entry.setBitmap(bitmap);
                    postNotifyCallbacks(entry.path, entry.scale, true);
                }
            }
        }
    }

    class BitmapDecoder extends Handler {

    }

    class PreloadHandler extends Handler {

    }
}

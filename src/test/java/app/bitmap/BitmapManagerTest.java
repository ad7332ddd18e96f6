/*
 * Checks BitmapManager under Robolectric, using two 40 x 20 PNGs written to a temporary folder
 * before each test. Decodes run on a worker thread and answers are posted to the main looper, so
 * the tests poll with await and idle the looper between checks. The tests cover how far each level
 * takes a load, reading ahead, callbacks with cancellation, and holding, stopping and releasing
 * the worker.
 */
package app.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final BitmapManager manager = new BitmapManager();
    private final List<Bitmap> loaded = new ArrayList<>();
    private String a;
    private String b;

    @Before
    public void writePngs() throws Exception {
        a = png("a.png");
        b = png("b.png");
    }

    // a 40 x 20 PNG
    private String png(String name) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    // runs the main looper until the worker thread has brought the condition about
    private void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // After five seconds it gives up without failing, and the caller's next assertion reports
        // the problem.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private Bitmap awaitDecoded(String path, float scale) throws InterruptedException {
        await(() -> manager.getBitmap(path, scale, 0) != null);
        return manager.getBitmap(path, scale, 0);
    }

    @Test
    public void levelsDecideHowFarALoadGoes() throws Exception {
        // Level 0 only looks up and returns nothing yet, but it leaves an entry without a size.
        // Level 1 measures without decoding: 40 x 20 at scale 0.5 reports 20 x 10.
        assertNull(manager.getBitmap(a, 0.5f, 0));
        assertFalse(manager.getEntry(a, 0.5f).hasSize());
        assertNull(manager.getBitmap(a, 0.5f, 1));
        assertEquals(20, manager.getEntry(a, 0.5f).getWidth());
        assertEquals(10, manager.getEntry(a, 0.5f).getHeight());

        // Level 4 decodes before returning, and later level-0 lookups return that same object.
        Bitmap half = manager.getBitmap(a, 0.5f, 4);
        assertEquals(20, half.getWidth());
        assertSame(half, manager.getBitmap(a, 0.5f, 0));

        // Scale -1 follows the screen, so an 8 x 6 screen gives an 8 x 6 bitmap. Level 3 leaves
        // the decode to the worker.
        manager.setScreenSize(8, 6);
        manager.getBitmap(a, -1f, 3);
        Bitmap screen = awaitDecoded(a, -1f);
        assertEquals(8, screen.getWidth());
        assertEquals(6, screen.getHeight());

        // out of range: 9 decodes at once as 4 does, -3 only looks as 0 does
        assertEquals(40, manager.getBitmap(b, 1f, 9).getWidth());
        assertNull(manager.getBitmap(a, 2f, -3));
        assertNull(manager.getBitmap(folder.getRoot() + "/missing.png", 1f, 4));
    }

    @Test
    public void levelTwoReadsTheSourceAhead() throws Exception {
        manager.getBitmap(a, 1f, 2);
        // the worker takes its jobs in order: once b is decoded, a has been read
        manager.getBitmap(b, 1f, 3);
        awaitDecoded(b, 1f);
        // Deleting the file shows that the level-4 decode uses the bytes read ahead at level 2.
        assertTrue(new File(a).delete());
        assertEquals(40, manager.getBitmap(a, 1f, 4).getWidth());
    }

    @Test
    public void requestedBitmapArrivesOnMainThreadOrNullWhenCancelled() throws Exception {
        manager.requestBitmap(a, 1f, loaded::add);
        manager.getBitmap(a, 1f, 3);
        await(() -> !loaded.isEmpty());
        assertSame(manager.getBitmap(a, 1f, 0), loaded.get(0));

        manager.requestBitmap(b, 1f, loaded::add);
        manager.getBitmap(b, 1f, 1);
        // The b load went only as far as measuring, so it is still pending, and cancelling answers
        // its callback with null once the main looper runs.
        manager.cancelPendingLoads();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loaded.size());
        assertNull(loaded.get(1));
    }

    @Test
    public void workerIsHeldResumedStoppedAndReleased() throws Exception {
        // A long delay holds the worker, so after 300 ms nothing is decoded; resumeWorker lets the
        // queued decode go ahead.
        manager.setDelayMillis(60000);
        manager.getBitmap(a, 1f, 3);
        Thread.sleep(300);
        assertNull(manager.getBitmap(a, 1f, 0));
        manager.resumeWorker();
        assertEquals(40, awaitDecoded(a, 1f).getWidth());

        manager.setDelayMillis(60000);
        manager.getBitmap(b, 1f, 3);
        manager.stopWorker();
        Thread.sleep(300);
        assertNull(manager.getBitmap(b, 1f, 0));

        // After release the entries are gone, and even a level-4 load returns null.
        manager.release();
        assertNull(manager.getEntry(a, 1f));
        assertNull(manager.getBitmap(a, 1f, 4));
    }
}

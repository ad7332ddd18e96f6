/*
 * Caches whole file contents by path, so a file is read from disk once until clear empties the
 * cache. The lock is held during the read, so a second caller waits and then gets the cached
 * bytes. A failed read caches nothing, so the next load tries the file again.
 */
package app.bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * The source files' bytes, read once and kept until clear. The worker thread reads ahead with it,
 * and the decodes on either thread take the kept bytes.
 */
public class SourceInfo {
    private final HashMap<String, byte[]> sources = new HashMap<>();

    // null where the file can't be read
    public synchronized byte[] load(String path) {
        byte[] bytes = sources.get(path);
        if (bytes != null) {
            return bytes;
        }
        try (FileInputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Copies chunks of up to 8192 bytes until read reports the end of the file with -1.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            bytes = out.toByteArray();
        } catch (IOException e) {
            return null;
        }
        sources.put(path, bytes);
        return bytes;
    }

    public synchronized void clear() {
        sources.clear();
    }
}

/*
 * Downloads a file over HTTP with OkHttp and extracts zip archives into a directory, with helpers
 * to measure archives and delete paths. download streams the response body into a file named after
 * the URL's last segment and reports progress and the result through DownloadListener on OkHttp's
 * callback thread. unzip extracts into a sibling temp directory, checks that every entry stays
 * inside it, and renames it to the target only after all entries are written, reporting progress
 * through UnzipListener. The constructor keeps no state.
 */
package app.webdownload;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZipDownloader {
    private static final String logTag = "ZipDownloader";
    private final OkHttpClient client = new OkHttpClient();


    @NonNull
    public static String getFileName(String fileUrl) {
        // Takes everything after the last slash, so "a/b/pack.zip" gives "pack.zip"; a string with
        // no slash is returned whole, because lastIndexOf gives -1 and the substring starts at 0.
        return fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
    }

    /**
     * Finds the uncompressed total by reading every file entry to its end, because a streamed
     * ZipEntry may not report its size; the whole archive is decompressed once just for this
     * count.
     */
    private int getZipSize(String filePath) throws IOException {
        FileInputStream is = new FileInputStream(filePath);
        ZipInputStream Zin = new ZipInputStream(is);
        ZipEntry entry = Zin.getNextEntry();
        byte[] buffer = new byte[1024*1024];
        int count = 0;
        int size = 0;
        while (entry != null) {
            if (!entry.isDirectory()) {
                while ((count = Zin.read(buffer)) > 0) {
                    size += count;
                }
            }
            entry = Zin.getNextEntry();
        }
        Zin.close();
        return size;
    }

    /**
     * mkdirs returns false both when the directory already exists and when creation fails; either
     * way the absolute path is returned.
     */
    private static String createDirectory(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.mkdirs()) {
            Log.i(logTag,"创建文件夹:" + filePath);
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    // rejects zip entries that would be written outside the target directory
    private static void ensureInside(File file, File dir) throws IOException {
        // The separator is appended so that a sibling such as "out_temp2" does not count as inside
        // "out_temp"; an entry that resolves to the directory itself is rejected as well.
        String dirPath = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(dirPath)) {
            throw new IOException("Zip entry outside target directory: " + file.getPath());
        }
    }


    public interface DownloadListener {
        void onDownloadComplete(File file);
        void onDownloadProgress(int percent);
        void onDownloadFailed();
    }


    /**
     * Returns false when nothing exists at the path; otherwise returns the result of the file
     * delete or the recursive directory delete.
     */
    public boolean deletePath(String newPath) {
        File file = new File(newPath);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return deleteFile(newPath);
        } else {
            return deleteDirectory(newPath);
        }
    }

    /**
     * Deletes children depth first and stops at the first failure, leaving the rest in place; the
     * directory itself is removed only after all its children are gone.
     */
    public boolean deleteDirectory(String dir) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
            // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false for a missing path or a directory.
     */
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Returns at once while the request runs on OkHttp's dispatcher; network errors and non-2xx
     * statuses both end in onDownloadFailed.
     */
    public void download(String url, final String to, final DownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                // This runs outside the try, so an IOException here leaves onResponse without
                // calling the listener.
                String resFilePath = createDirectory(to);

                try {
                    byte[] buffer = new byte[2048];
                    int len;
                    long currentLength = 0;
                    // The body stream is opened before the status check, so the finally block
                    // closes it on an error status too.
                    inputStream = response.body().byteStream();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length, and then no progress is
                    // reported; otherwise 512 of 2048 bytes reports 25. Progress fires once per
                    // read, so the same percent can repeat.
                    long total = response.body().contentLength();
                    // The name is the URL's text after the last slash, including any query string.
                    File file = new File(resFilePath, getFileName(url));
                    outputStream = new FileOutputStream(file);
                    while ((len = inputStream.read(buffer)) != -1) {
                        currentLength += len;
                        outputStream.write(buffer, 0, len);
                        if (total > 0) {
                            listener.onDownloadProgress((int) (currentLength * 1.0f / total * 100));
                        }
                    }
                    outputStream.flush();

                    listener.onDownloadComplete(file);
                } catch (Exception e) {
                    listener.onDownloadFailed();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {}
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ignored) {}
                    }
                }
            }
        });
    }

    public interface UnzipListener{
        void onUnzipStart(int zipSize);
        void onUnzipProgress(int size, int percent);
        void onSuccess();
    }
    public ZipDownloader(Activity activity) {

    }

    /**
     * The target and any leftover temp directory are deleted first, so the target is missing
     * during extraction and reappears only through the final rename. Progress needs a full extra
     * pass over the archive, which happens only when a listener is given.
     */
    public void unzip(String zipPath, String unzipToPath, UnzipListener listener) throws IOException {
        Log.i(logTag, "开始解压的文件： " + zipPath  + "\n解压的目标路径：" + unzipToPath);
        deletePath(unzipToPath);
        String newPath = unzipToPath + "_temp";
        deletePath(newPath);
        File tempDir = new File(newPath);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        int zipSize = 0;
        if (listener != null) {
            zipSize = getZipSize(zipPath);
            listener.onUnzipStart(zipSize);
        }
        FileInputStream is = new FileInputStream(zipPath);
        ZipInputStream Zin = new ZipInputStream(is);
        ZipEntry entry = Zin.getNextEntry();
        int size;
        byte[] buffer = new byte[1024*1024];
        int percent = -1;
        int totalSize = 0;
        int count;
        while (entry != null) {
            if (!entry.isDirectory()) {
                File fZip = new File(newPath + File.separator + entry.getName());
                // Checked before parent directories or the file are created, so a rejected name
                // writes nothing outside tempDir.
                ensureInside(fZip, tempDir);
                fZip.getParentFile().mkdirs();
                fZip.createNewFile();
                FileOutputStream fout = new FileOutputStream(fZip);
                while ((size = Zin.read(buffer)) > 0) {
                    fout.write(buffer, 0, size);
                    totalSize += size;
                    if (listener != null && zipSize != 0) {
                        // The product is taken in long so that totalSize*100 cannot overflow an
                        // int: 3000000 of 12000000 bytes gives 25. The listener hears only when
                        // the whole percent changes.
                        count = (int) (((long) totalSize * 100) / zipSize);
                        if (count != percent) {
                            percent = count;
                            listener.onUnzipProgress(totalSize, percent);
                        }
                    }
                }
                fout.close();
            } else {
                File fdir = new File(newPath + File.separator + entry.getName());
                ensureInside(fdir, tempDir);
                fdir.mkdirs();
            }
            entry = Zin.getNextEntry();
        }
        Zin.close();
        File newFile = new File(unzipToPath);
        // If the rename fails, the extracted files stay in the temp directory.
        if (!tempDir.renameTo(newFile)) {
            throw new IOException("Rename failed: " + newFile.getPath());
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }


}

/*
 * Downloads a web game as a zip, unpacks it into a folder named after the game under one base
 * directory, and shows its index.html in a web view. `init` builds the single instance with that
 * base path, and `startDownload` stores the game id and starts the download. The download listener
 * forwards progress and then unzips into fileFold/gameId. The unzip listener reports progress,
 * writes addr.txt on success and then calls `AppActivity.startDownload` again. Every status
 * reaches JavaScript through `sendMessage`, and the static `gameId` is shared by all these
 * callbacks, so a newer `startDownload` changes where a pending unzip lands.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import app.webdownload.WebViewContainer;
import app.webdownload.ZipDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WebViewUtil {
    public static WebViewUtil Instance;
    public static Activity activity;
    private static final String TAG = "WebViewUtil";
    public WebViewContainer webViewContainer;
    public boolean isShowWeb = false;

    protected static String gameId;

    /**
     * Only the first call has any effect; later calls with another activity or path are ignored
     * because Instance is already set.
     */
    public static void init(Activity ctx,String path) {
        // 创建单例
        if (Instance == null) {
            WebViewUtil.activity = ctx;
            Instance = new WebViewUtil(ctx,path);
        }
    }

    private ZipDownloader.DownloadListener downloadListener = new ZipDownloader.DownloadListener() {
        // Holds the last progress value sent, so a run of 5, 5, 6 sends only two messages.
        int lastProgress = 0;
        @Override
        public void onDownloadProgress(int progress) {
            // 进度变化时才通知
            if (lastProgress != progress) {
                sendMessage(WebViewConstant.Downloading, progress + "");
                lastProgress = progress;
            }
        }

        @Override
        public void onDownloadComplete(File zipFile) {
            Log.i(TAG, "下载完成------------:" + zipFile.getAbsolutePath());
            sendMessage(WebViewConstant.DownloadSuccess, "0");
            try {
                // The target folder comes from the static gameId, so it follows whichever
                // startDownload call ran most recently.
                downloadUtil.unzip(zipFile.getAbsolutePath(), fileFold
                        + File.separator + gameId, unzipListener);
            } catch (Exception e) {
                sendMessage(WebViewConstant.UnZipFail, e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onDownloadFailed() {
            Log.i(TAG, "下载失败------------");
            sendMessage(WebViewConstant.DownloadFail, "");
        }
    };

    private ZipDownloader.UnzipListener unzipListener = new ZipDownloader.UnzipListener() {

        @Override
        public void onUnzipProgress(int total, int now) {
            Log.i(TAG, "解压进度:" + now + "%");
            sendMessage(WebViewConstant.UnZipIng, now + "");

        }

        @Override
        public void onUnzipStart(int total) {
            // 开始解压
            sendMessage(WebViewConstant.UnZipStart, total + "");

        }

        @Override
        public void onSuccess() {
            sendMessage(WebViewConstant.UnZipSuccess, "");

            // Records the download url in the game's addr.txt, at the path that getFileAddr also
            // gives to readers.
            WriteToFile(getFileAddr(gameId), AppActivity.lastUrl);
            Log.i(TAG, "解压完成:" + AppActivity.lastUrl);
            // 返回解压完成后,重新打开下载
            AppActivity.startDownload(AppActivity.lastId,
                    AppActivity.lastUrl, AppActivity.lastDir);

        }
    };

    /**
     * @param addr 地址存储文件
     * @param value 地址内容
     * 写入文件
     */
    private void WriteToFile(String addr, String value) {
        // Writes only when the file is absent, so an existing addr.txt keeps its old content; any
        // exception is silently dropped.
        File Wf = new File(addr);
        // 不存在则创建
        if (!Wf.exists()) {
            try {
                Wf.createNewFile();
                FileOutputStream fos = new FileOutputStream(Wf);
                fos.write(value.getBytes());
                fos.close();
            } catch (Exception e) {
            }
        }

    }

    private void sendMessage(int code, String result) {
        // The JS side receives the code and result joined by a comma, e.g. a progress of 42
        // becomes the code followed by ",42".
        AppActivity.CallJs("onDownloadSuccess", code + "," + result);
    }

    // 删除文件夹
    public void DeleteFold(String gameId) {
        String apkDir = fileFold + File.separator + gameId;
        downloadUtil.deleteDirectory(apkDir);
    }

    /**
     * 读取文件, 不可读时返回空字符串
     */
    public String ReadFile(String addr) {
        File RF = new File(addr);
        if (RF.canRead()) {
            try (FileInputStream fis = new FileInputStream(RF)) {
                // Reads the whole file in a single read sized by available() and decodes it with
                // the platform default charset.
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                return new String(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getFileAddr(String gameName) {
        // 文件地址
        return this.fileFold + File.separator + gameName
                + File.separator + "/addr.txt";
    }

    public void initWebView() {
        // The container is built once and reused by later launches.
        if (this.webViewContainer != null)
            return;
        this.webViewContainer = new WebViewContainer(activity);

        WebViewNative mWebViewNative = new WebViewNative();
        // Exposes WebViewNative to the page's JavaScript under the name "wx".
        this.webViewContainer.addJsInterface(mWebViewNative, "wx");
        
        this.webViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicking the container clears the page, destroys the container and tells the
                // activity the view closed.
                isShowWeb = false;
                webViewContainer.getWebView().loadUrl("");
                webViewContainer.destroy();
                AppActivity.onWebViewClose();
            }
        });
    }

    public void launcherGame(String gameId) {
        initWebView();
        this.isShowWeb = true;
        Log.i(TAG, "current thread :" + android.os.Process.myPid());
        Log.i(TAG, "Main thread :" + Looper.getMainLooper().getThread().getId());

        Log.i(TAG, "file://" + this.fileFold + File.separator + gameId + File.separator + "index.html");
        // Loads the unpacked entry page from fileFold/gameId/index.html.
        this.webViewContainer.loadUrl("file://" + this.fileFold + File.separator + gameId + File.separator + "index.html");

    }

    /**
     * @param url 下载地址
     * @param gameId 游戏id
     * 开始下载
     */
    public void startDownload(String url, String gameId) {

        Log.i(TAG, "startDownload util:" + url + "," + gameId);
        // 记录游戏id
        WebViewUtil.gameId = gameId;
        // 获取文件名
        int index = url.lastIndexOf("/");
        // 判断是否存在
        if (index >= 0) {
            String fileName = url.substring(index + 1);

            final File file = new File(fileFold + File.separator + fileName);

            // 删除已经存在的文件
            if (file.exists() && file.isFile()) {
                // Removes an earlier file of the same name in the base folder before the new
                // download starts.
                file.delete();
            }

            // Passes only the folder; from here downloadListener drives unzip and completion.
            downloadUtil.download(url, fileFold, downloadListener);
        }

    }

    /**
     * @param dir 解压文件路径
     * @param gameId 解压到本地的小游戏id
     *
     *            开始解压
     */
    protected void startUnzip(String dir, String gameId) {

        // 在 fileFold 下以 gameId 作为文件夹名
        String extra = fileFold + File.separator + gameId;
        Log.i(TAG, "解压文件:" + dir + "," + extra);
        try {
            // Shares unzipListener with the download path, so success here also writes addr.txt
            // and calls AppActivity.startDownload.
            downloadUtil.unzip(dir, extra, unzipListener);
        } catch (Exception e) {
            sendMessage(WebViewConstant.UnZipFail, e.getMessage());
            e.printStackTrace();
        }

    }

    // 单例
    private WebViewUtil(Activity ctx,String path) {
        this.downloadUtil = new ZipDownloader(ctx);

        // 解压路径初始化
        fileFold = path;

        // 如果路径不存在, 创建
        final File extraFile = new File(fileFold);
        // Creates the base folder and any missing parents when it is absent or is not a directory.
        if (!(extraFile.exists() && extraFile.isDirectory())) {
            extraFile.mkdirs();
        }

        Log.i(TAG, "WebViewUtil 文件路径:" + extraFile.getAbsolutePath());
    }

    private ZipDownloader downloadUtil;
    // 解压目录
    private String fileFold;
}

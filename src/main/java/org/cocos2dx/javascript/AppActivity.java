/*
 * Sets up ads and login when the activity is created, then serves the lobby's JavaScript through
 * static entry points. Work on views and ads hops to the UI thread, and answers to the script hop
 * to the GL thread through CallJs. Every entry point dereferences the activity kept in app, which
 * is set only in onCreate, so none may run before the activity is created.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The activity Android starts, and the lobby's bridge: the lobby's JavaScript calls the static
 * methods, and gets its answers through CallJs. They act on the activity onCreate keeps.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";
    private static final String APP_ID = "YOUR_VIVO_APP_ID";
    private static AppActivity app;

    // the last game asked for: the unzip's end starts it again with these
    public static String lastId;
    public static String lastUrl;
    public static String lastDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        // 广告: 开屏, 然后 banner
        AdVivoMgr.init(getApplication(), this);
        // 登陆和实名
        VivoUtil.init(this, APP_ID);
    }

    /**
     * Launches the game when dir/id/addr.txt already holds url, else downloads and unzips it first.
     */
    public static void startDownload(final String id, final String url, final String dir) {
        Log.i(TAG, "startDownload:" + id + "," + url + "," + dir);
        // These are stored before the UI-thread hop, so they already hold the new values when this
        // call returns.
        lastId = id;
        lastUrl = url;
        lastDir = dir;
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewUtil.init(app, dir);
                // A stored URL equal to the requested one means the unpacked files are current.
                // Any other URL, or no file, starts a fresh download.
                if (url.equals(WebViewUtil.Instance.ReadFile(WebViewUtil.Instance.getFileAddr(id)))) {
                    WebViewUtil.Instance.launcherGame(id);
                } else {
                    WebViewUtil.Instance.startDownload(url, id);
                }
            }
        });
    }

    // 调用大厅的 js: function('value')
    public static void CallJs(final String function, final String value) {
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // For example CallJs("onVivoAdVideoSuccess", "0") evaluates
                // onVivoAdVideoSuccess('0').
                Cocos2dxJavascriptJavaBridge.evalString(function + "('" + value + "')");
            }
        });
    }

    public static void onWebViewClose() {
        CallJs("onWebViewClose", "");
    }

    public static void showBannerAd() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdVivoMgr.showBannerAd();
            }
        });
    }

    public static void hideBannerAd() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdVivoMgr.hideBannerAd();
            }
        });
    }

    public static void showInterstitial(String params) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdVivoMgr.showInterstitialisAd(app);
            }
        });
    }

    public static void showRewardVideo(String params) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdVivoMgr.showRewardAd(app);
            }
        });
    }

    // 激励视频结果: 0 奖励, 1 失败
    public static void onVivoAdVideoSuccess(int code) {
        // Concatenating with an empty string turns the int into the text the script receives, so 0
        // arrives as '0'.
        CallJs("onVivoAdVideoSuccess", code + "");
    }

    // 插屏结果: 0 关闭, 1 失败
    public static void onvivoInterstitialAdSuccess(int code) {
        CallJs("onvivoInterstitialAdSuccess", code + "");
    }
}

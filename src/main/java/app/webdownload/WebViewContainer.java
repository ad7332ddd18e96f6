/*
 * Shows a full-screen WebView with a small close button inside a container view that stays hidden
 * until a page is loaded. loadUrl rebuilds the WebView and button on each call, using the
 * JavaScript interface and click listener stored earlier, so addJsInterface must be called before
 * loadUrl; setOnClickListener may come before or after. callJs sends a string to the page's
 * OnAndroidCB function and forwards the result, and destroy hides the container and tears down the
 * WebView.
 */
package app.webdownload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

public class WebViewContainer {

    private ViewGroup container;
    private Activity activity;
    private WebView webView;
    private Button button;
    private String jsName;
    private Object jsObject;
    View.OnClickListener onClickListener;

    private Handler handler;


    public WebViewContainer(Activity activity) {
        this(activity, null, null);
    }

    /**
     * With both container and webView null, a RelativeLayout filling the activity is added as the
     * container; it starts invisible, so nothing shows until loadUrl.
     */
    public WebViewContainer(Activity activity,ViewGroup container,WebView webView){
        this.activity = activity;
        if (container == null && webView == null) {
            container = new RelativeLayout(this.activity);
            this.activity.addContentView(container, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        this.container = container;
        this.container.setVisibility(View.INVISIBLE);
    }

    /**
     * Enables JavaScript, DOM storage and file and content access, and clears history and
     * find-in-page matches on the new view.
     */
    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);

        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);

        webView.setFocusable(true);
        webView.clearHistory();
        webView.clearMatches();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // only the game's own files load here, beside the wx interface; other links open in the browser
                if (url.startsWith("file:")) {
                    view.loadUrl(url);
                } else {
                    // Non-file links go to whatever activity handles ACTION_VIEW, and returning
                    // true keeps the WebView from loading them itself.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onCloseWindow(WebView window) {
                // A page calling window.close runs the same listener as tapping the close button.
                button.callOnClick();
            }
        });
    }


    @SuppressLint("JavascriptInterface")
    private void createWebView() {
        webView = new WebView(activity);
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(webView, vlp);
        Button button = new Button(activity);
        button.setBackgroundResource(ButtonResources.backgroundResId);
        button.setScaleX(0.5f);
        button.setScaleY(0.5f);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        container.addView(button, rlp);
        this.button = button;
        button.setOnClickListener(onClickListener);

        webView.addJavascriptInterface(jsObject, jsName);
        configureWebView();
    }

    /**
     * Needs a WebView created by loadUrl. For the message it's done, the call becomes
     * OnAndroidCB('it\'s done'), and a null message formats as OnAndroidCB('null'). The returned
     * value is logged and, when a handler is set, passed with what straight to its handleMessage
     * rather than posted to a queue.
     */
    public void callJs(String msg, int what) {
        // escape the message so it stays inside the single-quoted JS string
        String escaped = msg == null ? null : msg.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        String callStr = String.format("OnAndroidCB('%s')", escaped);
        Log.d("MyWebView", "callJS:" + callStr);

        webView.evaluateJavascript(callStr, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d("MyWebView", "callJS CB:" + value);
                if (handler != null) {
                    Message message = new Message();
                    message.what = what;
                    message.obj = value;
                    handler.handleMessage(message);
                }
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Hides the container first, then removes and destroys the WebView; a second call is harmless
     * because the null check skips the teardown.
     */
    public void destroy(){
        container.setVisibility(View.INVISIBLE);
        if (webView != null) {
            container.removeView(webView);
            webView.destroy();
        }
        webView = null;
        button = null;
    }

    @SuppressLint("JavascriptInterface")
    public void addJsInterface(Object obj, String name) {
        jsObject = obj;
        jsName = name;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        if (button != null) {
            button.setOnClickListener(onClickListener);
        }
    }

    /**
     * Each call discards the previous WebView and button and builds new ones, so no page state
     * carries over between loads.
     */
    public void loadUrl(String URL) {
        container.removeAllViews();
        if (webView != null) {
            webView.destroy();
        }
        createWebView();
        container.setVisibility(View.VISIBLE);
        webView.loadUrl(URL);
    }



}

/*
 * Tests the mini-game path end to end. startDownload fetches a zip from a local HTTP server,
 * unzips it under the app's files dir, records the URL and opens the game in a WebView. The tests
 * also cover the page's wx bridge, the two ways of closing, and the error reports. The download
 * runs off the main thread, so tests poll with await while idling the looper. launch writes a game
 * straight to disk and skips the network.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MiniGameTest extends AppTestBase {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    private String dir() {
        return new File(activity.getFilesDir(), "games").getAbsolutePath();
    }

    // a zip of the given entries (a name ending in / is a folder), served on 127.0.0.1
    private String serve(String... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : entries) {
                zip.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    // Each file gets a short HTML comment naming it, so no entry is empty.
                    zip.write(("<!-- " + name + " -->").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        final byte[] body = bytes.toByteArray();
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.zip", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/game.zip";
    }

    // runs the main looper until the download's thread has brought the condition about
    private void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // A timeout fails the test at once rather than leaving it to a later assertion.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private WebView game() {
        return WebViewUtil.Instance.webViewContainer.getWebView();
    }

    // a game already downloaded: the lobby's startDownload launches it at once
    private WebView launch(String id) throws IOException {
        File game = new File(dir(), id);
        game.mkdirs();
        Files.write(new File(game, "index.html").toPath(), "<html></html>".getBytes());
        // The stored URL equals the one passed below, which is what makes startDownload skip the
        // download.
        Files.write(new File(game, "addr.txt").toPath(), "http://games/g.zip".getBytes());
        AppActivity.startDownload(id, "http://games/g.zip", dir());
        idle(0);
        return game();
    }

    @Test
    public void downloadUnzipsAndLaunchesTheGame() throws Exception {
        start();
        // img/ comes without a folder entry of its own
        String url = serve("js/", "index.html", "js/main.js", "img/a.png");
        AppActivity.startDownload("g1", url, dir());
        await(() -> WebViewUtil.Instance.webViewContainer != null);

        // Only the last seven scripts are compared, in order, since earlier ones may come from the
        // activity's start.
        assertEquals(Arrays.asList("onDownloadSuccess('200,100')", "onDownloadSuccess('201,0')",
                "onDownloadSuccess('203,56')", "onDownloadSuccess('204,33')", "onDownloadSuccess('204,67')",
                "onDownloadSuccess('204,100')", "onDownloadSuccess('205,')"),
                lobby().subList(lobby().size() - 7, lobby().size()));
        assertTrue(new File(dir(), "g1/js/main.js").isFile());
        // img/a.png lands in a folder the zip never declares, so the unzip has to create parent
        // folders itself.
        assertTrue(new File(dir(), "g1/img/a.png").isFile());
        assertEquals(url, new String(Files.readAllBytes(new File(dir(), "g1/addr.txt").toPath())));

        WebView web = game();
        assertEquals("file://" + dir() + "/g1/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("wx") instanceof WebViewNative);
        // The close button is the container's second child, after the WebView.
        View close = ((ViewGroup) web.getParent()).getChildAt(1);
        assertEquals(R.drawable.close_button, shadowOf(close.getBackground()).getCreatedFromResId());

        // downloaded once: the next start launches at once, with the server gone
        server.stop(0);
        server = null;
        int messages = lobby().size();
        AppActivity.startDownload("g1", url, dir());
        idle(0);
        assertTrue(game() != web);
        // Relaunching destroys the earlier WebView.
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertEquals(View.VISIBLE, ((View) game().getParent()).getVisibility());
        assertEquals(messages, lobby().size());
    }

    @Test
    public void refusedDownloadAndEscapingZipAreReported() throws Exception {
        start();
        // an HTTP error is a failed download, not a game
        AppActivity.startDownload("g2", serve("index.html").replace("game.zip", "missing.zip"), dir());
        await(() -> lobby().contains("onDownloadSuccess('202,')"));
        assertFalse(lobby().contains("onDownloadSuccess('201,0')"));
        server.stop(0);

        int port;
        // Opening and then closing a ServerSocket yields a port with nothing listening, so the
        // connection is refused. The second 202 is detected when its last position lies after its
        // first.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        AppActivity.startDownload("g2", "http://127.0.0.1:" + port + "/game.zip", dir());
        await(() -> lobby().lastIndexOf("onDownloadSuccess('202,')") > lobby().indexOf("onDownloadSuccess('202,')"));

        // The ../ entry would resolve outside the game folder. The unzip reports 206 instead of
        // writing it, and no game view is created.
        AppActivity.startDownload("g3", serve("index.html", "../evil.txt"), dir());
        await(() -> lobby().get(lobby().size() - 1).startsWith("onDownloadSuccess('206,Zip entry outside"));
        assertFalse(new File(dir(), "evil.txt").exists());
        assertTrue(WebViewUtil.Instance.webViewContainer == null);
    }

    @Test
    public void pageCallsReachTheAdsAndTheLobby() throws Exception {
        start();
        idle(3);
        WebViewNative wx = (WebViewNative) shadowOf(launch("g4")).getJavascriptInterface("wx");
        // The banner is second from last, because the game container was added after it.
        ViewGroup banner = (ViewGroup) content().getChildAt(content().getChildCount() - 2);

        // These wx calls run on the test thread, which is the main looper's thread, so banner
        // visibility changes at once. The ad and loading answers appear only after idling.
        assertEquals("", wx.GetUserInfo());
        wx.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        wx.destroyBanner();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        wx.ShowInterstitialis("{}");
        wx.ShowRewardAd("{}");
        wx.OnLoaingFinish();
        idle(0);
        assertTrue(lobby().contains("onvivoInterstitialAdSuccess('0')"));
        assertTrue(lobby().contains("onVivoAdVideoSuccess('0')"));
        assertTrue(lobby().contains("onDownloadSuccess('300,')"));

        // a link out of the game opens in the browser, away from the wx interface
        WebView web = game();
        // An outside URL is not loaded in the WebView: the last loaded URL stays the game page,
        // and an activity is started with that URL. A file URL under the game loads in place.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/");
        assertEquals("file://" + dir() + "/g4/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://example.com/", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file://" + dir() + "/g4/level2.html");
        assertEquals("file://" + dir() + "/g4/level2.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void closeButtonAndClosingPageHideTheGame() throws Exception {
        start();
        WebView web = launch("g5");
        View container = (View) web.getParent();
        ((ViewGroup) container).getChildAt(1).performClick();
        idle(0);
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertFalse(WebViewUtil.Instance.isShowWeb);
        assertEquals("onWebViewClose('')", lobby().get(0));
        assertTrue(shadowOf(web).wasDestroyCalled());

        web = launch("g5");
        // Closing from the page, through onCloseWindow, hides the same container and sends a
        // second onWebViewClose.
        shadowOf(web).getWebChromeClient().onCloseWindow(web);
        idle(0);
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(2, lobby().size());
    }

    @Test
    public void callJsEscapesTheMessage() throws Exception {
        start();
        WebView web = launch("g6");
        WebViewUtil.Instance.webViewContainer.callJs("it's a\\path\nline", 1);
        // The single quote, backslash and newline are each escaped, so the message stays one
        // string literal inside OnAndroidCB('...').
        assertEquals("OnAndroidCB('it\\'s a\\\\path\\nline')", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void deleteFoldRemovesTheGame() throws Exception {
        start();
        launch("g7");
        // The folder still holds index.html and addr.txt, so its removal shows the delete clears
        // the contents too.
        WebViewUtil.Instance.DeleteFold("g7");
        assertFalse(new File(dir(), "g7").exists());
    }
}

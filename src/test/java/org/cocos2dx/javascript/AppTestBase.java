/*
 * Shared setup for the activity tests: it resets static state before each test and builds the
 * activity through its full lifecycle. It also offers helpers that advance the main looper and
 * read the views, the log and the scripts sent to the lobby. Subclasses call start themselves, so
 * each test can change settings first.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.unionsdk.z.w;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts AppActivity as Android does, through the stand-ins, and reads what the lobby is told. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppActivity activity;

    @Before
    public void resetStatics() throws Exception {
        // the app's state is static and outlives each test's activity
        WebViewUtil.Instance = null;
        // These static ad containers are cleared through reflection. Each new activity then builds
        // its own instead of reusing views attached to an earlier activity.
        for (String name : new String[] {"bannerLayout", "splashLayout"}) {
            Field field = AdVivoMgr.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        com.vivo.mobilead.manager.b_2.noFill = null;
        w.loginCancelled = false;
        w.queryFails = false;
        w.verified = false;
        w.fillResult = 5;
    }

    protected AppActivity start() {
        activity = Robolectric.buildActivity(AppActivity.class).create().start().resume().visible().get();
        return activity;
    }

    protected void idle(int seconds) {
        // idleFor moves the looper's clock forward and runs every task that falls due within that
        // many seconds; 0 runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // the main looper's due tasks, at most 50: an ad that reloads itself forever fails instead of hanging
    protected void runTasks() {
        for (int i = 0; i < 50 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    protected ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    // the last view added over the game
    protected ViewGroup lastAdded() {
        return (ViewGroup) content().getChildAt(content().getChildCount() - 1);
    }

    // the word on a placeholder ad
    protected static String word(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The scripts handed to the lobby's JavaScript. */
    protected static List<String> lobby() {
        List<String> scripts = new ArrayList<>();
        // Each entry logged under the bridge's TAG is read as one script, oldest first.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    protected static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // The whole message must match, not just part of it.
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Asserts nothing: it passes whenever the activity starts without throwing, and its use lies in
 * the printed log and toast.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The app's start under Robolectric, its host here (mvn -B test -Dtest=AppStart): it does the host's
 * part only, launching AppActivity as Android does and running the main looper past the splash
 * seconds and the login second, with the log and the toast on stdout. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void launch() {
        // The stream is set before the activity is built, so log lines from onCreate onward reach
        // stdout.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).create().start().resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }
}

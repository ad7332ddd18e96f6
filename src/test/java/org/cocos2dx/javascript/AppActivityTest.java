/*
 * Drives AppActivity through its start under Robolectric, advancing the main looper's clock with
 * idle to reach the splash, banner, login and real-name steps. Results are read from views,
 * toasts, dialogs, the log and the scripts sent to the lobby. Tests set fields on w and b_2 before
 * calling start, since the base class resets them before each test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.unionsdk.z.w;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AppActivityTest extends AppTestBase {

    @Test
    public void startShowsSplashThenAddsHiddenBanner() {
        start();
        idle(0);
        ViewGroup splash = lastAdded();
        assertEquals("Splash ad", word(splash.getChildAt(0)));

        // Three seconds of looper time lets the splash finish; the banner is added but stays
        // invisible until it is shown.
        idle(3);
        assertEquals(View.INVISIBLE, splash.getVisibility());
        assertEquals(0, splash.getChildCount());
        ViewGroup banner = lastAdded();
        assertEquals("Banner ad", word(banner.getChildAt(0)));
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        // a later banner load replaces the destroyed banner's view
        View first = banner.getChildAt(0);
        // closeSplashAd starts another banner load. The container ends with one child that is not
        // the old view, so the old view is removed before the new one is added.
        AdVivoMgr.closeSplashAd();
        idle(0);
        assertEquals(1, banner.getChildCount());
        assertNotSame(first, banner.getChildAt(0));
    }

    @Test
    public void failedSplashStillLoadsTheBanner() {
        // Setting noFill before start makes the splash load fail, and the banner is still
        // requested after the failure.
        com.vivo.mobilead.manager.b_2.noFill = new com.vivo.mobilead.unified.c.b_2(40218, "no fill");
        start();
        idle(0);
        assertTrue(logged("cocos2d", "splash onAdFailed: 40218"));
        assertTrue(logged("VivoAdSDK", "banner load YOUR_BANNER_POSITION_ID"));
    }

    @Test
    public void loginLeadsToRealNameFill() {
        start();
        // One second after start the login has finished and the real-name step has run, ending in
        // the toast checked here.
        idle(1);
        assertEquals("非vivo手机不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameResultsTwoAndThreeCheckAgainAndVerifiedStops() {
        start();
        idle(1);
        // With fillResult 2 the first answer is the failure toast. The check that follows, after
        // fillResult becomes 1, shows the success toast.
        w.fillResult = 2;
        VivoUtil.fullRealName();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("实名制失败", ShadowToast.getTextOfLatestToast());
        w.fillResult = 1;
        idle(0);
        assertEquals("实名制成功", ShadowToast.getTextOfLatestToast());

        // Once verified, getRealName shows no toast at all, so the count stays the same.
        w.verified = true;
        int toasts = ShadowToast.shownToastCount();
        VivoUtil.getRealName();
        idle(0);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void cancelledLoginAsksToContinueOrExit() {
        w.loginCancelled = true;
        start();
        idle(1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        w.loginCancelled = false;
        // The positive button tries the login again, which now succeeds and reaches the real-name
        // toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("非vivo手机不支持", ShadowToast.getTextOfLatestToast());

        // a logout logs in again after a second, cancelled this time, and the player exits
        w.loginCancelled = true;
        w.accountCallback.a();
        idle(1);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedRealNameQueryIsAskedAgainEverySecond() {
        w.queryFails = true;
        start();
        // While the query fails, two seconds pass with no toast. Once it succeeds, the next
        // one-second retry reaches the toast.
        idle(2);
        assertNull(ShadowToast.getTextOfLatestToast());
        w.queryFails = false;
        idle(1);
        assertEquals("非vivo手机不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerShowsAndHidesOnceReady() {
        start();
        // runOnUiThread runs at once on the main thread, so visibility can be asserted without
        // idling. A show before the banner has loaded leaves it invisible.
        AppActivity.showBannerAd();
        idle(3);
        ViewGroup banner = lastAdded();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        AppActivity.showBannerAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
        AppActivity.hideBannerAd();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialCloseGivesZeroNoFillOne() {
        start();
        idle(0);
        AppActivity.showInterstitial("");
        idle(0);
        assertEquals("onvivoInterstitialAdSuccess('0')", lobby().get(0));
        assertTrue(logged("VivoAdSDK", "interstitial load YOUR_INTERSTITIAL_H_POSITION_ID"));

        // Portrait orientation makes the interstitial load with the vertical position ID, as the
        // log line shows.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        com.vivo.mobilead.manager.b_2.noFill = new com.vivo.mobilead.unified.c.b_2(40218, "no fill");
        AppActivity.showInterstitial("");
        idle(0);
        assertEquals("onvivoInterstitialAdSuccess('1')", lobby().get(1));
        assertTrue(logged("VivoAdSDK", "interstitial load YOUR_INTERSTITIAL_V_POSITION_ID"));
    }

    @Test
    public void rewardVerifiedGivesZeroNoFillOne() {
        start();
        idle(0);
        AppActivity.showRewardVideo("");
        // Only the tasks already due are run here; the clock is not advanced.
        runTasks();
        assertEquals("onVivoAdVideoSuccess('0')", lobby().get(0));

        com.vivo.mobilead.manager.b_2.noFill = new com.vivo.mobilead.unified.c.b_2(40218, "no fill");
        AppActivity.showRewardVideo("");
        idle(0);
        assertEquals("onVivoAdVideoSuccess('1')", lobby().get(1));
        // There are exactly two answers, so the failed load reports 1 once and never success as
        // well.
        assertEquals(2, lobby().size());
    }

    @Test
    public void floatIconShowsAndClosesOnce() {
        start();
        idle(0);
        AdVivoMgr.showPointAd();
        idle(0);
        View icon = content().getChildAt(content().getChildCount() - 1);
        assertEquals("Ad", word(icon));
        AdVivoMgr.closePointAd();
        assertNull(icon.getParent());
        int views = content().getChildCount();
        // A second close, with the icon already removed, leaves the view count unchanged.
        AdVivoMgr.closePointAd();
        assertEquals(views, content().getChildCount());
    }

    @Test
    public void settingsFallBackToTheDefault() {
        // The preferences are written before start, so AdVivoMgr reads the IMEI during init. The
        // empty app_title still falls back to the default passed in, and the one-argument form
        // falls back to an empty string.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.vivo.mobilead_settings", 0).edit()
                .putString(AdVivoMgr.ConfigureKey.GET_IMEI, "861234").putString("app_title", "").commit();
        start();
        assertTrue(logged("VivoAdSDK", "init media YOUR_MEDIA_ID, imei 861234"));
        assertEquals("title", AdVivoMgr.getStringValue("app_title", "title"));
        assertEquals("desc", AdVivoMgr.getStringValue("app_desc", "desc"));
        assertEquals("", AdVivoMgr.getStringValue("app_desc"));
    }
}

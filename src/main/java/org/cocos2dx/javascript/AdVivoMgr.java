/*
 * Wraps an ad SDK around the game activity. init opens the preferences file, configures the SDK
 * and starts it. The SDK's success callback registers every listener and then loads the splash ad.
 * Splash skip, failure and time-over all go through closeSplashAd, which removes the splash view
 * and starts a banner load, so banners only load after the splash phase. Interstitial, reward and
 * float ads are loaded on request and acted on from their listeners' ready callbacks, and reward
 * and interstitial outcomes reach AppActivity as 0 or 1. All state is static, and every load
 * method passes listener fields that stay null until registerListener has run.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.mobilead.unified.b.b_2;
import com.vivo.mobilead.unified.c.f.a_2;

import d.c.g.n.c_2;
import d.c.g.n.d_2;

public class AdVivoMgr {
    /**
     * Preferences file that getStringValue reads; init opens it in private mode.
     */
    private static final String SHARED_PREFS_FILE_NAME = "com.vivo.mobilead_settings";
    private static  String TAG = "cocos2d";
    private static SharedPreferences mSp;
    private static SharedPreferences.Editor mEdit;
    /**
     * Application context, set in init; loadRewardAd builds the reward ad with it rather than with
     * the activity.
     */
    private static Application mContext ;
    /**
     * Activity that hosts every ad view; its requested orientation chooses the interstitial id.
     */
    private static Activity mPlayActivity;
    private static  String AD_ID_Splash = "YOUR_SPLASH_POSITION_ID";
    private static  String AD_ID_BANNER =  "YOUR_BANNER_POSITION_ID";
    private static  String Media_Id ="YOUR_MEDIA_ID";
    private static  String AD_ID_Video = "YOUR_VIDEO_POSITION_ID";
    private static  String AD_ID_Point = "YOUR_FLOAT_ICON_POSITION_ID";
    private static  String AD_ID_FULL_Interstitial = "";
    private static  String AD_ID_Interstitial_V = "YOUR_INTERSTITIAL_V_POSITION_ID";
    private static  String AD_ID_Interstitial_H = "YOUR_INTERSTITIAL_H_POSITION_ID";
    /**
     * Non-null only while a splash view is attached; closeSplashAd nulls it, so later calls skip
     * the removal step.
     */
    private static LinearLayout splashLayout;
    private static boolean videoisLoad;


    /**
     * The listener fields stay null until registerListener runs in the SDK success callback, and
     * each load call passes whatever value they hold at that moment.
     */
    private static com.vivo.mobilead.unified.f.b_2 unifiedVivoSplashAdListener;
    private static com.vivo.mobilead.unified.reward.b_2 rewardVideoAdListener;
    /**
     * Each loadRewardAd call replaces this, and the reward listener's ready callback always acts
     * on the instance stored here most recently.
     */
    private static com.vivo.mobilead.unified.reward.a_2 vivoRewardVideoAd ;

    private static com.vivo.mobilead.unified.interstitial.a_2 vivoInterstitialAd;
    private static com.vivo.mobilead.unified.interstitial.b_2 interstitialAdListener;
    private static a_2 mediaListener;
    private static com.vivo.mobilead.unified.e.a_2 vivoFloatIconAd;
    private static com.vivo.mobilead.unified.e.b_2 floatIconAdListener;

    private static com.vivo.mobilead.unified.b.a_2 vivoBannerAd;

    private static b_2 bannerAdListener;

    /**
     * Created by the first ready banner and never reset here, so showBannerAd and hideBannerAd
     * only toggle its visibility.
     */
    private static LinearLayout bannerLayout;
    //系统配置
    public interface DefaultConfigValue{
        String GET_IMEI = "129948456089";
        String GET_LOCATION_LAT = "198.35";
        String GET_LOCATION_LNG = "568.35";
        String APP_TITLE = "开心消消乐";
        String APP_DESC = "娱乐休闲首选游戏";                                //游戏描述
        int HOT_SPLASH = 1;                                                 //冷热启配置，0：不支持热启，1：支持热启
        int SPLASH_AD_TIME = 3;                                             //开屏广告展示时间
        int BANNER_AD_TIME = 15;                                            //banner广告刷新时间
        boolean IS_CAN_USE_PHONE_STATE = true;                              //是否允许使用读取设备信息权限，true：是，false：否
        boolean IS_CAN_USE_LOCATION = true;                                 //是否允许使用定位权限（包括精准位置、粗略位置），true：是，false：否
        boolean IS_CAN_USE_WRITE_EXTERNAL = true;                           //是否允许使用外部存储权限，true：是，false：否
        boolean IS_CAN_USE_WIFI_STATE = true;                               //是否允许使用改变WIFI状态权限，true：是，false：否
        boolean IS_CAN_PERSONAL_RECOMMEND = true;                           //是否允许使用个性化广告推荐，true：是，false：否
        String MEDIA_ID = "YOUR_DEFAULT_MEDIA_ID";
        String SPLASH_POSITION_ID = "YOUR_DEFAULT_SPLASH_POSITION_ID";     //开屏广告id
        String BANNER_POSITION_ID = "YOUR_DEFAULT_BANNER_POSITION_ID";     //banner广告id
        String NATIVE_STREAM_POSITION_ID = "YOUR_DEFAULT_NATIVE_STREAM_POSITION_ID";//信息流广告id
        String VIDEO_POSITION_ID = "YOUR_DEFAULT_VIDEO_POSITION_ID";      //视频广告id
        String INTERSTITIAL_POSITION_ID = "YOUR_DEFAULT_INTERSTITIAL_POSITION_ID";//插屏广告id
        String VIDEO_INTERSTITIAL_POSITION_ID = "YOUR_DEFAULT_VIDEO_INTERSTITIAL_POSITION_ID";//插屏视频广告id
        String NATIVE_EXPRESS_VERTICAL_MATERIAL_ID = "YOUR_DEFAULT_NATIVE_EXPRESS_VERTICAL_MATERIAL_ID";//模板渲染正方形图广告id
        String NATIVE_EXPRESS_MATERIAL_ID = "YOUR_DEFAULT_NATIVE_EXPRESS_MATERIAL_ID";         //模板渲染大图广告id
        String NATIVE_EXPRESS_MATERIAL_LEFT_ID = "YOUR_DEFAULT_NATIVE_EXPRESS_MATERIAL_LEFT_ID";    //模板渲染左小图广告id
        String NATIVE_EXPRESS_MATERIAL_RIGHT_ID = "YOUR_DEFAULT_NATIVE_EXPRESS_MATERIAL_RIGHT_ID";   //模板渲染右小图广告id
        String NATIVE_EXPRESS_MATERIAL_BOTTOM_ID = "YOUR_DEFAULT_NATIVE_EXPRESS_MATERIAL_BOTTOM_ID";   //模板渲染底部图广告id
        String NATIVE_EXPRESS_MATERIAL_TOP_ID = "YOUR_DEFAULT_NATIVE_EXPRESS_MATERIAL_TOP_ID";      //模板渲染顶部图广告id
        String NATIVE_EXPRESS_MATERIAL_GROUP_ID = "YOUR_DEFAULT_NATIVE_EXPRESS_MATERIAL_GROUP_ID";   //模板渲染组图广告id
        String FLOAT_ICON = "YOUR_DEFAULT_FLOAT_ICON_POSITION_ID";
    }

    /**
     * Keys into the preferences file; this class reads only GET_IMEI.
     */
    public interface ConfigureKey {
        String GET_IMEI = "get_imei";
        String GET_LOCATION_LAT = "get_location_lat";
        String GET_LOCATION_LNG = "get_location_lng";
        String APP_TITLE = "app_title";                         //应用名称
        String APP_DESC = "app_desc";                           //游戏描述
        String HOT_SPLASH = "hot_splash";                       //冷热启配置，0：不支持热启，1：支持热启
        String SPLASH_AD_TIME = "splash_ad_time";               //开屏广告展示时间
        String BANNER_AD_TIME = "banner_ad_time";               //banner广告刷新时间
        String MEDIA_ID = "media_id";
        String SPLASH_POSITION_ID = "splash_position_id";       //开屏广告id
        String BANNER_POSITION_ID = "banner_position_id";       //banner广告id
        String NATIVE_STREAM_POSITION_ID = "native_stream_position_id";//信息流广告id
        String VIDEO_POSITION_ID = "video_position_id";         //视频广告id
        String INTERSTITIAL_POSITION_ID = "interstitial_position_id";//插屏广告id（图片类型）
        String VIDEO_INTERSTITIAL_POSITION_ID = "interstitial_video_position_id";//插屏广告id（视频类型）
        String IS_CAN_USE_PHONE_STATE = "is_can_use_phone_state";   //是否允许使用读取设备信息权限，true：是，false：否
        String IS_CAN_USE_LOCATION = "is_can_use_location";         //是否允许使用定位权限（包括精准位置、粗略位置），true：是，false：否
        String IS_CAN_USE_WRITE_EXTERNAL = "is_can_use_write_external";//是否允许使用外部存储权限，true：是，false：否
        String IS_CAN_USE_WIFI_STATE = "is_can_use_wifi_state";
        String IS_CAN_PERSONAL_RECOMMEND = "personal_recommend";
        String FLOAT_ICON = "float_icon"; //悬浮球
    }

    /**
     * Must run before any other method, because it sets mContext, mPlayActivity and mSp. The SDK
     * reports its result through the anonymous callback, and nothing here waits for it.
     */
    static void init(Application context, Activity playActivity){
        mContext = context;
        mPlayActivity = playActivity;
        mSp = mContext.getSharedPreferences(SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE);
        mEdit = mSp.edit();

        long start = System.currentTimeMillis();
        Log.d("SDKInit", "start:" + start);
        // The builder takes Media_Id, a boolean and the anonymous c_2 below, and a() then produces
        // the config passed to the SDK.
        d.c.g.n.b_2 config = new d.c.g.n.b_2.a_2()
                //App ID
                .d(Media_Id)
                //设置是否为测试应用
                .c(true)
                //设置手机信息，只写入手机唯一标识imei
                .b(new c_2() {

                    @Override
                    public boolean i() {
                        return true;
                    }

                    @Override
                    public boolean h() {
                        return true;
                    }

                    @Override
                    public boolean g() {
                        return true;
                    }

                    @Override
                    public boolean f() {
                        return false;
                    }

                    @Override
                    public String a() {
                        return getStringValue(ConfigureKey.GET_IMEI, DefaultConfigValue.GET_IMEI);
                    }

                    @Override
                    public boolean c() {
                        return true;
                    }

                    @Override
                    public d_2 b() {
                        return null;
                    }

                })
                .a();
        com.vivo.mobilead.manager.b_2.a().b(context, config,new com.vivo.mobilead.manager.a_2() {
            @Override
            public void a() {
                //初始化成功后调用
                Log.d("SDKInit","suceess");
                // registerListener must come first, because loadSplashAd hands
                // unifiedVivoSplashAdListener to the splash ad and that field is null until this
                // call.
                registerListener();
                loadSplashAd();
            }

            @Override
            public void b(@NonNull com.vivo.mobilead.unified.c.b_2 error) {
                //初始化失败返回错误码
                Log.e("SDKInit","failed: "+error.toString());
            }
        });

        // The total measures only the time until the SDK call returns, not the time until either
        // callback fires.
        long stop = System.currentTimeMillis();
        Log.d("SDKInit", "end:" + stop + ", total=" + (stop - start));
    }

    /**
     * Each call starts a fresh interstitial load. The ad is acted on later, in
     * interstitialAdListener's ready callback.
     */
    public static void showInterstitialisAd(final Activity playActivity) {
        loadInterstitialAd();
    }

    /**
     * The result reaches AppActivity.onVivoAdVideoSuccess: 0 from onRewardVerify and 1 from the
     * failure callback.
     */
    public static void showRewardAd(Activity playActivity) {
        loadRewardAd();
    }

    /**
     * Starts a new float-icon load; floatIconAdListener's ready callback calls c on the stored
     * instance with mPlayActivity.
     */
    public static void showPointAd() {
      loadPointAd();
    }

    public static void closePointAd() {
        // Nulling the field after a() makes a repeated call do nothing, and the next showPointAd
        // builds a new instance.
        if(vivoFloatIconAd != null) {
            vivoFloatIconAd.a();
            vivoFloatIconAd = null;
        }
    }

    /**
     * Called from closeSplashAd. The previous banner's a() runs before the field is overwritten,
     * so only one banner object is held at a time. The new view arrives in bannerAdListener's
     * ready callback.
     */
    public static void loadBannerAd(){
        com.vivo.mobilead.unified.c.a_2.a_3 builder = new com.vivo.mobilead.unified.c.a_2.a_3(AD_ID_BANNER);
        builder.o(30);//刷新时间
        com.vivo.mobilead.unified.c.a_2 adParams = builder.l();
        if(vivoBannerAd != null){
            vivoBannerAd.a();
        }
        vivoBannerAd = new com.vivo.mobilead.unified.b.a_2(mPlayActivity,adParams,bannerAdListener);
        vivoBannerAd.b();
    }

    /**
     * Reached from the splash skip, failure and time-over callbacks. Every call ends in
     * loadBannerAd, even when splashLayout is already null.
     */
    public static void closeSplashAd() {
        Log.i(TAG, "closeSplashAd");
        if(splashLayout != null) {
            splashLayout.setVisibility(View.INVISIBLE);
            // removeAllViews detaches the ad view, but the emptied layout stays hidden in the
            // content view, because only the reference is dropped.
            splashLayout.removeAllViews();
            splashLayout = null;
        }

        loadBannerAd();
    }


    public static void loadInterstitialAd() {
        Log.i(TAG, "loadInterstitialAd");
        String AD_ID_Interstitial = AD_ID_Interstitial_V;
        // Only an exact SCREEN_ORIENTATION_PORTRAIT request (1) keeps the vertical id. For
        // example, UNSPECIFIED (-1) or SENSOR_PORTRAIT (7) does not equal 1 and selects
        // AD_ID_Interstitial_H.
        if(mPlayActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            AD_ID_Interstitial = AD_ID_Interstitial_H;
        }
        com.vivo.mobilead.unified.c.a_2 adParams = new com.vivo.mobilead.unified.c.a_2.a_3(AD_ID_Interstitial).l();
        // The new instance replaces the field before loading starts, so the ready callback's
        // vivoInterstitialAd.c() acts on the latest request.
        vivoInterstitialAd = new com.vivo.mobilead.unified.interstitial.a_2(mPlayActivity,adParams, interstitialAdListener);
        // mediaListener is attached before a() is called, the same order loadRewardAd uses.
        vivoInterstitialAd.b(mediaListener);
        vivoInterstitialAd.a();
    }

    public static void loadPointAd() {
        com.vivo.mobilead.unified.c.a_2 adParams = new com.vivo.mobilead.unified.c.a_2.a_3(AD_ID_Point).l();
        // Each call overwrites vivoFloatIconAd, so closePointAd acts only on the instance stored
        // last.
        vivoFloatIconAd = new com.vivo.mobilead.unified.e.a_2(mPlayActivity,adParams, floatIconAdListener);
        vivoFloatIconAd.b();
    }

    public static void loadRewardAd() {
        Log.i(TAG, "loadRewardAd");
        com.vivo.mobilead.unified.c.a_2.a_3 builder = new com.vivo.mobilead.unified.c.a_2.a_3(AD_ID_Video);
        // Built with the application context, while the ready callback later passes mPlayActivity
        // to c.
        vivoRewardVideoAd = new com.vivo.mobilead.unified.reward.a_2(mContext,
                builder.l(),rewardVideoAdListener);
        vivoRewardVideoAd.b(mediaListener);
        vivoRewardVideoAd.a();
    }

    /**
     * In this class it is only called from init's success callback. The splash object is local, so
     * everything after the load goes through unifiedVivoSplashAdListener.
     */
    public static void loadSplashAd() {
    	Log.i(TAG, "loadSplashAd");
        //开屏广告参数
        com.vivo.mobilead.unified.c.a_2.a_3 builder = new com.vivo.mobilead.unified.c.a_2.a_3(AD_ID_Splash);
        builder.m(3);
        builder.p(1);
        builder.n(1);
        com.vivo.mobilead.unified.f.a_2 splashAd = new com.vivo.mobilead.unified.f.a_2(mPlayActivity,
                unifiedVivoSplashAdListener, builder.l());
        splashAd.a();

    }
    public static void hideBannerAd(){
    	// Before the first banner is ready, bannerLayout is null and this does nothing.
    	Log.i("AppActivity", "hideBannerAd");
        if(bannerLayout != null){
            bannerLayout.setVisibility(View.INVISIBLE);
        }
    }
    public static void showBannerAd(){
        // A show requested before the first ready banner is lost: nothing records it, and the
        // layout is later created invisible.
        Log.i("AppActivity", "showBannerAd");
        if(bannerLayout != null){
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Creates every listener and stores it in its static field, replacing any earlier set. It must
     * run before any load method, since those pass these fields.
     */
    public static void registerListener() {
        // mediaListener only logs. The interstitial and reward ads share it.
        mediaListener = new a_2() {

            @Override
            public void onVideoStart() {
                Log.d(TAG, "onVideoStart");
            }

            @Override
            public void a() {
                Log.d(TAG, "onVideoPlay");
            }

            @Override
            public void k() {
                Log.d(TAG, "onVideoCompletion");
            }

            @Override
            public void b(com.vivo.mobilead.unified.c.b_2 error) {
                Log.d(TAG, "onVideoError: " + error.toString());
            }

            @Override
            public void onVideoPause() {
                Log.d(TAG, "onVideoPause");
            }

            @Override
            public void onVideoCached() {
                Log.d(TAG, "onVideoCached");
            }
        };

        rewardVideoAdListener = new com.vivo.mobilead.unified.reward.b_2() {

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
            }

            @Override
            public void b() {
                Log.d(TAG, "onAdClick");
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose");
            }

            @Override
            public void a(com.vivo.mobilead.unified.c.b_2 errorinfo) {
                Log.d(TAG, "video onAdFailed: " + errorinfo.toString());
                AppActivity.onVivoAdVideoSuccess(1);
            }

            @Override
            public void c() {
                Log.i(TAG, "video onAdReady() ");
                //视频加载完毕后调用
                vivoRewardVideoAd.c(mPlayActivity);
            }

            @Override
            public void onRewardVerify() {
                Log.d(TAG, "onRewardVerify");
                AppActivity.onVivoAdVideoSuccess(0);
            }

        };


        // Skip, failure and time-over all end in closeSplashAd, which also starts the banner load.
        // Show and click only log.
        unifiedVivoSplashAdListener = new com.vivo.mobilead.unified.f.b_2() {

            @Override
            public void onAdSkip() {
                Log.d(TAG, "onAdSkip");
                closeSplashAd();
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
            }

            @Override
            public void b() {
                Log.d(TAG, "onAdClick");
            }

            @Override
            public void c(@NonNull View view) {//闪屏广告成功加载并准备好展示时调用
                Log.d(TAG, "onAdReady");
                // Wraps the SDK view in a full-screen vertical layout added on top of the
                // activity's content, and keeps it in splashLayout so closeSplashAd can clear it.
                splashLayout = new LinearLayout(mPlayActivity);
                splashLayout.setOrientation(LinearLayout.VERTICAL);
                splashLayout.addView(view);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                mPlayActivity.addContentView(splashLayout,layoutParams);
                splashLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void a(@NonNull com.vivo.mobilead.unified.c.b_2 errorinfo) {//闪屏广告加载失败时调用
                Log.d(TAG, "splash onAdFailed: " + errorinfo.a());
                closeSplashAd();
            }

            @Override
            public void onAdTimeOver() {
                Log.d(TAG, "onAdTimeOver");
                closeSplashAd();
            }
        };

        interstitialAdListener = new com.vivo.mobilead.unified.interstitial.b_2() {

            @Override
            public void onAdShow() {
                Log.d(TAG, "interstitial onAdShow");
            }

            @Override
            public void b() {
                Log.d(TAG, "interstitial onAdClick");
            }

            @Override
            public void onAdClose() {
                // Interstitial outcome for AppActivity: 0 when closed, 1 on failure. Show and
                // click report nothing.
                Log.d(TAG, "onAdClose");
                AppActivity.onvivoInterstitialAdSuccess(0);
            }

            @Override
            public void a(com.vivo.mobilead.unified.c.b_2 errorinfo) {
                Log.d(TAG, "interstitial onAdFailed: " + errorinfo.toString());
                AppActivity.onvivoInterstitialAdSuccess(1);
            }

            @Override
            public void c() {
                Log.d(TAG, "interstitial onAdReady");
                // Acts on the instance from the latest loadInterstitialAd call.
                vivoInterstitialAd.c();
            }
        };

        // Only the ready callback acts. Close and failure just log and leave vivoFloatIconAd set,
        // so a later closePointAd still calls a() on it.
        floatIconAdListener = new com.vivo.mobilead.unified.e.b_2() {
            @Override
            public void onAdShow() {
                Log.d(TAG,"float onAdShow");
            }

            @Override
            public void b() {
                Log.d(TAG,"float onAdClick");
            }

            @Override
            public void onAdClose() {
                Log.d(TAG,"float onAdClose");
            }

            @Override
            public void a(@NonNull com.vivo.mobilead.unified.c.b_2 adError) {
                Log.d(TAG,"float onAdFailed: " + adError.toString());
            }

            @Override
            public void c() {
                Log.d(TAG,"float onAdReady");
                vivoFloatIconAd.c(mPlayActivity);
            }
        };


        bannerAdListener = new b_2() {
            @Override
            public void onAdShow() {
                Log.d(TAG,"onAdShow");
            }

            @Override
            public void b() {
                Log.d(TAG,"onAdClick");
            }

            @Override
            public void onAdClose() {
                Log.d(TAG,"onAdClose");
            }

            @Override
            public void a(@NonNull com.vivo.mobilead.unified.c.b_2 adError) {
                Log.d(TAG,"onAdFailed");
            }

            @Override
            public void c(@NonNull View view) {
                Log.d(TAG,"onAdReady");
                // The layout is built for the first ready banner. It sits at the bottom and starts
                // invisible until showBannerAd. A later banner load's view replaces the one shown.
                if(bannerLayout == null) {
                    bannerLayout = new LinearLayout(mPlayActivity);
                    bannerLayout.setOrientation(LinearLayout.VERTICAL);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    bannerLayout.addView(view, layoutParams);
                    // A separate params object positions the layout at the bottom of the content
                    // frame, because the first one now belongs to the banner view inside the
                    // layout.
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.BOTTOM;
                    mPlayActivity.addContentView(bannerLayout,layoutParams);
                    bannerLayout.setVisibility(View.INVISIBLE);
                } else {
                    // The existing layout and its visibility are kept; only its child view is
                    // swapped.
                    bannerLayout.removeAllViews();
                    bannerLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        };
    }

    //获取字符串
    public static  String getStringValue(String key,String defaultVal) {
        // TextUtils.isEmpty treats null and "" alike, so both a missing key (read as "") and an
        // empty stored value return defaultVal.
        String newVal = getStringValue(key);
        if (TextUtils.isEmpty(newVal))
        {
            newVal = defaultVal;
        }
        return newVal;
    }
    public static String getStringValue(String key){
        // Missing keys read as "". mSp is set only in init, so calling this earlier throws a
        // NullPointerException.
        return mSp.getString(key, "");
    }
}

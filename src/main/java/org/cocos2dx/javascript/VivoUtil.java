/*
 * Starts a platform SDK with the given app id and then chains callback-driven steps on the stored
 * activity. w.e is posted after one second. The w.f callback calls getRealName when its
 * three-string method fires, schedules w.e again when a() fires, and opens the w.a prompt when c
 * fires. getRealName and fullRealName call each other until a check passes or a result code stops
 * the loop. Every step reads the static mContext set in init.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.vivo.unionsdk.z.c_2;
import com.vivo.unionsdk.z.j;
import com.vivo.unionsdk.z.m;
import com.vivo.unionsdk.z.n;
import com.vivo.unionsdk.z.r;
import com.vivo.unionsdk.z.w;

public class VivoUtil {

    /**
     * Every callback uses this field; it is set in init, so nothing here works before init.
     */
    public static Activity mContext;

    public VivoUtil() {

    }

    //vivo登陆
    public static void init(Activity context, String appId) {
        mContext = context;
        //appId为vivo联运赋予的应用Id
        m config = new m();
        config.f(true);
        w.d(mContext, appId, false, config);
        vivoLogin();
    }
    private static void vivoLogin() {
        /**
         * 登陆
         */
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                w.e(mContext);
            }
        }, 1000);
        w.f(mContext, new j() {

            @Override
            public void b(String vivoId, String userName, String authtoken) {
                getRealName();
            }

            @Override
            public void a() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        w.e(mContext);
                    }
                }, 1000);
            }

            @Override
            public void c(int reason) {
                // From this prompt, a() calls w.e again and b() finishes the stored activity.
                w.a(mContext, new n() {

                    @Override
                    public void a() {
                        w.e(mContext);
                    }

                    @Override
                    public void b() {
                        mContext.finish();
                    }
                });
            }
        });
    }

    public static String getRealName() {
        w.c(mContext, new r() {

            @Override
            public void b() {
                Log.i("cocos2dx", "验证失败");
                // The failure callback retries after one second with no limit, so w.c keeps being
                // called until a() fires.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getRealName();
                    }
                }, 1000);
            }

            @Override
            public void a(boolean isVerified, int realNameType) {
                Log.i("cocos2dx", String.format("验证成功, 结果:%b", isVerified));
                // Only an unverified result moves on to fullRealName; a verified one ends the
                // chain.
                if (!isVerified) {
                    fullRealName();
                }
            }
        });

        return "";
    }

    public static void fullRealName() {
        w.b(mContext, new c_2() {
            @Override
            public void a(int result) {
                // Codes 2 and 3 call getRealName again, so the check repeats. Codes 0, 1, 4 and 5
                // only show a toast, and any other code does nothing.
                switch (result) {
                    case 0:
                        Toast.makeText(mContext, "用户已实名制", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(mContext, "实名制成功", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(mContext, "实名制失败", Toast.LENGTH_SHORT).show();
                        getRealName();
                        break;
                    case 3:
                        Toast.makeText(mContext, "实名状态未知", Toast.LENGTH_SHORT).show();
                        getRealName();
                        break;
                    case 4:
                        Toast.makeText(mContext, "apk版本不支持，请去应用商店更新vivo服务安全插件", Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        Toast.makeText(mContext, "非vivo手机不支持", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}

// Stand-in for the vivo account (union) SDK's entry points; sign-in services are not rebuilt. Each
// answer is posted to the main looper, as the SDK does. The static fields below are the account
// server's answers, which only a test changes.
package com.vivo.unionsdk.z;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class w {
    private static final String TAG = "VivoUnionSDK";
    // test-only: the login is cancelled, the real-name query fails, the player is verified, the fill's result
    public static boolean loginCancelled = false;
    public static boolean queryFails = false;
    public static boolean verified = false;
    public static int fillResult = 5; // not a vivo phone
    // the account callback that f registered; a test reports a logout through it
    public static j accountCallback;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void d(Activity activity, String appId, boolean flag, m config) {
        Log.i(TAG, "register app " + appId);
    }

    public static void f(Activity activity, j callback) {
        accountCallback = callback;
    }

    public static void e(Activity activity) {
        Log.i(TAG, "login");
        final j callback = accountCallback;
        post(() -> {
            if (loginCancelled) {
                callback.c(-1);
            } else {
                callback.b("stand-in-id", "stand-in-player", "stand-in-token");
            }
        });
    }

    public static void c(Activity activity, final r callback) {
        Log.i(TAG, "real-name query");
        post(() -> {
            if (queryFails) {
                callback.b();
            } else {
                callback.a(verified, 0);
            }
        });
    }

    public static void b(Activity activity, final c_2 callback) {
        Log.i(TAG, "real-name fill");
        final int result = fillResult;
        post(() -> callback.a(result));
    }

    public static void a(Activity activity, final n callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Continue", (dialog, which) -> callback.a())
                .setNegativeButton("Exit", (dialog, which) -> callback.b())
                .setCancelable(false)
                .show();
    }
}

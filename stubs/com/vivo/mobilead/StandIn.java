// Not part of the vivo ad SDK: what its stand-in classes share. Every answer is posted to the main
// looper, as the SDK does, never run inside the call that asked for it.
package com.vivo.mobilead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.function.Consumer;

public final class StandIn {
    public static final String TAG = "VivoAdSDK";

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long millis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, millis);
    }

    // a load's answer: the no-fill error when a test set one, else ready
    public static void load(final Consumer<com.vivo.mobilead.unified.c.b_2> failed, final Runnable ready) {
        final com.vivo.mobilead.unified.c.b_2 error = com.vivo.mobilead.manager.b_2.noFill;
        post(() -> {
            if (error != null) {
                failed.accept(error);
            } else {
                ready.run();
            }
        });
    }

    // a placeholder ad: one solid colour with a readable word
    public static TextView placeholder(Context context, String word, int background, int text) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(text);
        view.setBackgroundColor(background);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        return view;
    }
}

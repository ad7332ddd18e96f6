// Stand-in for the vivo ad SDK's splash ad; ad services are not rebuilt. It shows a placeholder view
// for the params' splash seconds, then reports the time is over.
package com.vivo.mobilead.unified.f;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.StandIn;

public class a_2 {
    private final Activity activity;
    private final b_2 listener;
    private final com.vivo.mobilead.unified.c.a_2 params;

    public a_2(Activity activity, b_2 listener, com.vivo.mobilead.unified.c.a_2 params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void a() {
        Log.i(StandIn.TAG, "splash load " + params.positionId);
        StandIn.load(listener::a, () -> {
            View view = StandIn.placeholder(activity, "Splash ad", 0xFF1565C0, Color.WHITE);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.c(view);
            listener.onAdShow();
            StandIn.postDelayed(listener::onAdTimeOver, params.splashSeconds * 1000L);
        });
    }
}

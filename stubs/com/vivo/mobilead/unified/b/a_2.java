// Stand-in for the vivo ad SDK's banner ad; ad services are not rebuilt. Its view is a placeholder.
package com.vivo.mobilead.unified.b;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.vivo.mobilead.StandIn;

public class a_2 {
    private final Activity activity;
    private final com.vivo.mobilead.unified.c.a_2 params;
    private final b_2 listener;
    private boolean destroyed;

    public a_2(Activity activity, com.vivo.mobilead.unified.c.a_2 params, b_2 listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    // load
    public void b() {
        Log.i(StandIn.TAG, "banner load " + params.positionId);
        StandIn.load(listener::a, () -> {
            if (!destroyed) {
                listener.c(StandIn.placeholder(activity, "Banner ad", 0xFF2E7D32, Color.WHITE));
            }
        });
    }

    // destroy
    public void a() {
        destroyed = true;
    }
}

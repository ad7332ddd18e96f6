// Stand-in for the vivo ad SDK's interstitial ad; ad services are not rebuilt. Shown, it closes at once.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.util.Log;

import com.vivo.mobilead.StandIn;

public class a_2 {
    private final com.vivo.mobilead.unified.c.a_2 params;
    private final b_2 listener;

    public a_2(Activity activity, com.vivo.mobilead.unified.c.a_2 params, b_2 listener) {
        this.params = params;
        this.listener = listener;
    }

    // the video listener: this interstitial plays no video, so nothing would call it
    public void b(com.vivo.mobilead.unified.c.f.a_2 mediaListener) {
    }

    // load
    public void a() {
        Log.i(StandIn.TAG, "interstitial load " + params.positionId);
        StandIn.load(listener::a, listener::c);
    }

    // show
    public void c() {
        StandIn.post(() -> {
            listener.onAdShow();
            listener.onAdClose();
        });
    }
}

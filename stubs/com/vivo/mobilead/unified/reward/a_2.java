// Stand-in for the vivo ad SDK's reward video; ad services are not rebuilt. Shown, the video plays
// through at once and the reward is verified.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.vivo.mobilead.StandIn;

public class a_2 {
    private final com.vivo.mobilead.unified.c.a_2 params;
    private final b_2 listener;
    private com.vivo.mobilead.unified.c.f.a_2 mediaListener;

    public a_2(Context context, com.vivo.mobilead.unified.c.a_2 params, b_2 listener) {
        this.params = params;
        this.listener = listener;
    }

    public void b(com.vivo.mobilead.unified.c.f.a_2 mediaListener) {
        this.mediaListener = mediaListener;
    }

    // load
    public void a() {
        Log.i(StandIn.TAG, "reward video load " + params.positionId);
        StandIn.load(listener::a, listener::c);
    }

    // show
    public void c(Activity activity) {
        StandIn.post(() -> {
            mediaListener.onVideoStart();
            listener.onAdShow();
            mediaListener.k();
            listener.onRewardVerify();
            listener.onAdClose();
        });
    }
}

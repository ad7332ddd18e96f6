// Stand-in for the vivo ad SDK's float icon ad; ad services are not rebuilt. Shown, it is a small
// placeholder icon over the activity.
package com.vivo.mobilead.unified.e;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.StandIn;

public class a_2 {
    private final com.vivo.mobilead.unified.c.a_2 params;
    private final b_2 listener;
    private View icon;

    public a_2(Activity activity, com.vivo.mobilead.unified.c.a_2 params, b_2 listener) {
        this.params = params;
        this.listener = listener;
    }

    // load
    public void b() {
        Log.i(StandIn.TAG, "float icon load " + params.positionId);
        StandIn.load(listener::a, listener::c);
    }

    // show
    public void c(Activity activity) {
        icon = StandIn.placeholder(activity, "Ad", 0xFFFF8F00, Color.BLACK);
        activity.addContentView(icon, new FrameLayout.LayoutParams(160, 160, Gravity.END | Gravity.CENTER_VERTICAL));
        StandIn.post(listener::onAdShow);
    }

    // remove
    public void a() {
        if (icon != null && icon.getParent() != null) {
            ((ViewGroup) icon.getParent()).removeView(icon);
        }
    }
}

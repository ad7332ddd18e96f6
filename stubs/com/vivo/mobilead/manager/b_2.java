// Stand-in for the vivo ad SDK's manager; ad services are not rebuilt. Its init always succeeds.
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.Log;

import com.vivo.mobilead.StandIn;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    // test-only: when set, every ad load reports this error to its listener instead of becoming ready
    public static com.vivo.mobilead.unified.c.b_2 noFill;

    public static b_2 a() {
        return INSTANCE;
    }

    public void b(Context context, d.c.g.n.b_2 config, final a_2 callback) {
        Log.i(StandIn.TAG, "init media " + config.mediaId + ", imei " + config.controller.a());
        StandIn.post(callback::a);
    }
}

// Stand-in for the vivo ad SDK's splash ad listener.
package com.vivo.mobilead.unified.f;

import android.view.View;

public interface b_2 {
    void onAdSkip();

    void onAdShow();

    // clicked
    void b();

    // ready, with the ad's view
    void c(View view);

    void a(com.vivo.mobilead.unified.c.b_2 error);

    void onAdTimeOver();
}

// Stand-in for the vivo ad SDK's banner ad listener.
package com.vivo.mobilead.unified.b;

import android.view.View;

public interface b_2 {
    void onAdShow();

    // clicked
    void b();

    void onAdClose();

    void a(com.vivo.mobilead.unified.c.b_2 error);

    // ready, with the banner's view
    void c(View view);
}

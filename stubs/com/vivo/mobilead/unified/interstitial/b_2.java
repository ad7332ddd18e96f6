// Stand-in for the vivo ad SDK's interstitial ad listener.
package com.vivo.mobilead.unified.interstitial;

public interface b_2 {
    void onAdShow();

    // clicked
    void b();

    void onAdClose();

    void a(com.vivo.mobilead.unified.c.b_2 error);

    // ready
    void c();
}

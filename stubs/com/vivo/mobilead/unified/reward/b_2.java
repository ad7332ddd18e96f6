// Stand-in for the vivo ad SDK's reward video listener.
package com.vivo.mobilead.unified.reward;

public interface b_2 {
    void onAdShow();

    // clicked
    void b();

    void onAdClose();

    void a(com.vivo.mobilead.unified.c.b_2 error);

    // ready
    void c();

    void onRewardVerify();
}

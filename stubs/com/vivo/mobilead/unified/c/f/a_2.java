// Stand-in for the vivo ad SDK's video (media) listener.
package com.vivo.mobilead.unified.c.f;

public interface a_2 {
    void onVideoStart();

    // playing
    void a();

    // completed
    void k();

    void b(com.vivo.mobilead.unified.c.b_2 error);

    void onVideoPause();

    void onVideoCached();
}

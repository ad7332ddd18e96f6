// Stand-in for the vivo ad SDK's init callback.
package com.vivo.mobilead.manager;

public interface a_2 {
    void a();

    void b(com.vivo.mobilead.unified.c.b_2 error);
}

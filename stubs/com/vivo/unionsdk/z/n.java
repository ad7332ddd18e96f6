// Stand-in for the vivo account (union) SDK's exit dialog callback.
package com.vivo.unionsdk.z;

public interface n {
    // continue
    void a();

    // exit
    void b();
}

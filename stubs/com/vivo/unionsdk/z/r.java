// Stand-in for the vivo account (union) SDK's real-name query callback.
package com.vivo.unionsdk.z;

public interface r {
    // query failed
    void b();

    void a(boolean isVerified, int realNameType);
}

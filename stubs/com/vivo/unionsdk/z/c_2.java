// Stand-in for the vivo account (union) SDK's real-name fill callback.
package com.vivo.unionsdk.z;

public interface c_2 {
    void a(int result);
}

// Stand-in for the vivo account (union) SDK's account callback.
package com.vivo.unionsdk.z;

public interface j {
    // logged in
    void b(String vivoId, String userName, String authtoken);

    // logged out
    void a();

    // login cancelled
    void c(int reason);
}

// Stand-in for the vivo account (union) SDK's config; sign-in services are not rebuilt.
package com.vivo.unionsdk.z;

public class m {
    public boolean f;

    public void f(boolean value) {
        f = value;
    }
}

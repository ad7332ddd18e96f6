// Stand-in for the vivo ad SDK's ad error.
package com.vivo.mobilead.unified.c;

public class b_2 {
    private final int code;
    private final String message;

    public b_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}

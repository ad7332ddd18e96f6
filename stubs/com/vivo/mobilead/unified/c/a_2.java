// Stand-in for the vivo ad SDK's ad params and their builder a_3.
package com.vivo.mobilead.unified.c;

public class a_2 {
    public final String positionId;
    public final int refreshSeconds;
    public final int splashSeconds;
    public final int p;
    public final int n;

    private a_2(a_3 builder) {
        positionId = builder.positionId;
        refreshSeconds = builder.refreshSeconds;
        splashSeconds = builder.splashSeconds;
        p = builder.p;
        n = builder.n;
    }

    public static class a_3 {
        private final String positionId;
        private int refreshSeconds;
        private int splashSeconds = 3;
        private int p;
        private int n;

        public a_3(String positionId) {
            this.positionId = positionId;
        }

        // banner refresh seconds
        public a_3 o(int seconds) {
            refreshSeconds = seconds;
            return this;
        }

        // splash seconds on screen
        public a_3 m(int seconds) {
            splashSeconds = seconds;
            return this;
        }

        public a_3 p(int value) {
            p = value;
            return this;
        }

        public a_3 n(int value) {
            n = value;
            return this;
        }

        public a_2 l() {
            return new a_2(this);
        }
    }
}

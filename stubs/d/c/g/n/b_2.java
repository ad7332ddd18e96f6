// Stand-in for the vivo ad SDK's init config and its builder a_2; ad services are not rebuilt.
package d.c.g.n;

public class b_2 {
    public final String mediaId;
    public final boolean debug;
    public final c_2 controller;

    private b_2(a_2 builder) {
        mediaId = builder.mediaId;
        debug = builder.debug;
        controller = builder.controller;
    }

    public static class a_2 {
        private String mediaId;
        private boolean debug;
        private c_2 controller;

        public a_2 d(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public a_2 c(boolean debug) {
            this.debug = debug;
            return this;
        }

        public a_2 b(c_2 controller) {
            this.controller = controller;
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}

// Stand-in for the vivo ad SDK's custom controller: what the app lets the SDK read.
package d.c.g.n;

public interface c_2 {
    // permission flags
    boolean i();

    boolean h();

    boolean g();

    boolean f();

    boolean c();

    // the device's IMEI
    String a();

    // the device's location
    d_2 b();
}

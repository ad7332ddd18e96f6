// Stand-in for the vivo ad SDK's location value; the app hands none.
package d.c.g.n;

public class d_2 {
}

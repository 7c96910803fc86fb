// Stand-in for the networking library (b.b): a start-up call. The stand-in keeps no connection
// quality state, so there is nothing to set up.
package b.b.g;

public class a_2 {

    public static void a() {
    }
}

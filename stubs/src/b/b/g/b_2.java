// Stand-in for the networking library (b.b): a start-up call. The stand-in keeps no bandwidth
// statistics, so there is nothing to set up.
package b.b.g;

public class b_2 {

    public static void a() {
    }
}

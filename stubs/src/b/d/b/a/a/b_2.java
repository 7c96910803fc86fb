// Stand-in for the mobile ads SDK (b.d.b.a.a): the base of an interstitial's listener.
package b.d.b.a.a;

public abstract class b_2 {

    /** No ad could be loaded. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** The ad was closed. */
    public void a() {
    }

    /** The ad failed to load, with an error code. */
    public void a(int errorCode) {
    }
}

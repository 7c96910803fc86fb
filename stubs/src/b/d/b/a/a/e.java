// Stand-in for the mobile ads SDK (b.d.b.a.a): a banner size.
package b.d.b.a.a;

public class e {

    /** The standard 320 x 50 banner. */
    public static final e e = new e(320, 50);

    public final int width;
    public final int height;

    public e(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

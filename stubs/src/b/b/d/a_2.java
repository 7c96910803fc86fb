// Stand-in for the networking library (b.b): a failed request, with the response body in b.
package b.b.d;

public class a_2 extends Exception {

    public String b;

    public a_2(String message, String body, Throwable cause) {
        super(message, cause);
        this.b = body;
    }
}

// Stand-in for the networking library (b.b): what a request answers, on the main thread.
package b.b.f;

import org.json.JSONObject;

public interface b_2 {

    /** The response body, a JSON object. */
    void a(JSONObject response);

    /** An HTTP error, an I/O error or a body that is no JSON object. */
    void a(b.b.d.a_2 error);
}

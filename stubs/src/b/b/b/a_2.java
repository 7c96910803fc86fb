// Stand-in for the networking library (b.b): a request, built by a_2.f (GET, query parameters)
// or a_2.g (POST, form fields). a(listener) sends it with HttpURLConnection on a background
// thread and answers the listener on the main thread.
package b.b.b;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2<T extends a_2> {

    /**
     * This stub starts each request on an unbounded pool as soon as a(listener) is called, and the
     * priority field never orders them, unlike the library, which queues requests by priority.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "b.b request");
        thread.setDaemon(true);
        return thread;
    });

    public final String method;
    public final String url;
    public final String form;
    public final Object tag;
    public final b.b.b.f priority;

    public a_2(f<?> builder) {
        this("GET", builder.url + (builder.pairs.length() > 0 ? (builder.url.contains("?") ? "&" : "?") + builder.pairs : ""),
                null, null, builder.a);
    }

    public a_2(g<?> builder) {
        this("POST", builder.url, builder.pairs.toString(), builder.d, builder.a);
    }

    private a_2(String method, String url, String form, Object tag, b.b.b.f priority) {
        this.method = method;
        this.url = url;
        this.form = form;
        this.tag = tag;
        this.priority = priority;
    }

    /** Sends the request; the listener hears the result on the main thread. */
    public void a(final b.b.f.b_2 listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            String body = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                if (form != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                body = read(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " from " + url);
                }
                final JSONObject response = new JSONObject(body);
                main.post(() -> listener.a(response));
            } catch (IOException | JSONException | RuntimeException e) {
                final b.b.d.a_2 error = new b.b.d.a_2(e.getMessage() == null ? e.toString() : e.getMessage(), body, e);
                main.post(() -> listener.a(error));
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        }
    }

    /** What both builders share: the URL, the encoded pairs and the priority field a. */
    public static class Builder<B> {
        public final String url;
        public final StringBuilder pairs = new StringBuilder();
        public b.b.b.f a = b.b.b.f.MEDIUM;

        Builder(String url) {
            this.url = url;
        }

        public B a(String key, String value) {
            try {
                if (pairs.length() > 0) {
                    pairs.append('&');
                }
                pairs.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return (B) this;
        }
    }

    /** Builds a GET request; a(key, value) adds a query parameter. */
    public static class f<B extends f> extends Builder<B> {
        public f(String url) {
            super(url);
        }
    }

    /** Builds a POST request; a(key, value) adds a form field, d is its tag. */
    public static class g<B extends g> extends Builder<B> {
        public Object d;

        public g(String url) {
            super(url);
        }
    }
}

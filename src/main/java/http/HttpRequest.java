/*
 * Holds the url, headers and params of one request and runs it synchronously in perform.
 * RequestParams changes only method to switch from GET to POST. request and its aliases just wrap
 * this object in a RequestCall. perform opens an HttpURLConnection, applies timeouts and headers,
 * writes the form body for POST, records the status, and returns either a probe pair or the
 * decoded body.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import call.RequestCall;
import util.UrlEncoder;

// One HTTP request: set url, headers and params, start it and hand a callback to the RequestCall.
// This class sends a GET (the params go into the query string); RequestParams POSTs them as a form.
public class HttpRequest {

    /**
     * Used for both the connect and the read timeout, so a stalled server can hold a worker about
     * 15 seconds in each phase.
     */
    public static final int TIMEOUT_MS = 15000;

    public String url;
    /**
     * LinkedHashMap keeps insertion order, so headers are set and params encoded in the order they
     * were added; adding a name again replaces its value in place.
     */
    public HashMap<String, String> headers = new LinkedHashMap<>();
    public HashMap<String, String> params = new LinkedHashMap<>();
    /**
     * Volatile because perform writes it on a worker thread while other threads may read it. It is
     * set before the status check, so a caller still sees the code after an HttpException.
     */
    public volatile int responseCode;

    public HttpRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public HttpRequest addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    /**
     * Same as addParam; send, execute, build and call below are likewise just request().
     */
    public HttpRequest put(String name, String value) {
        return addParam(name, value);
    }

    public RequestCall request() {
        return new RequestCall(this);
    }

    public RequestCall send() {
        return request();
    }

    public RequestCall execute() {
        return request();
    }

    public RequestCall build() {
        return request();
    }

    public RequestCall call() {
        return request();
    }

    /**
     * The only method RequestParams overrides. perform reads it to choose between a query string
     * and a form body.
     */
    protected String method() {
        return "GET";
    }

    // The params as form text ("" when there are none)
    public String encodedParams() {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys and values are each passed through UrlEncoder; a null value becomes the
                // text "null". For example, params q→x and p→1 give "q=x&p=1".
                sb.append(UrlEncoder.encode(String.valueOf(e.getKey()))).append('=').append(UrlEncoder.encode(String.valueOf(e.getValue())));
            }
        }
        return sb.toString();
    }

    // Runs the request on the calling thread (a worker, never the main one); the answer takes the form that type asks for
    public Object perform(int type) throws IOException {
        boolean post = "POST".equals(method());
        String query = encodedParams();
        String target = url;
        if (!post && !query.isEmpty()) {
            target = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // HttpURLConnection follows redirects only within the same protocol, not between http
            // and https.
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod(method());
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (post) {
                byte[] body = query.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The length is the UTF-8 byte count, not the character count, so non-ASCII params
                // still match the declared Content-Length.
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            responseCode = code;
            if (code >= 400) {
                throw new HttpException(code);
            }
            // A probe never reads the body: only the type and length headers come back. A missing
            // type becomes "" and an unknown length (-1) becomes "0".
            if (type == util.ResponseCallback.PROBE) {
                String contentType = conn.getContentType();
                long length = conn.getContentLengthLong();
                return new String[]{contentType == null ? "" : contentType, String.valueOf(Math.max(length, 0))};
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                // The whole body is collected in memory in 8 KiB chunks before decoding.
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                return new String(buf.toByteArray(), charsetOf(conn.getContentType()));
            }
        } finally {
            conn.disconnect();
        }
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                // The match ignores case, so both "charset=" and "Charset=" work. For example,
                // text/html; charset="GBK" yields GBK once the quotes are removed.
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        // An unknown or malformed name throws a RuntimeException from
                        // Charset.forName. The loop then goes on to the remaining parts and ends
                        // at UTF-8.
                        return Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException ignored) {
                        // unknown charset name: fall back to UTF-8
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    // An answer with status 400 or more
    public static class HttpException extends IOException {
        public final int code;

        public HttpException(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }
}

package com.app.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared HTTP, text and JSON rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    static final class MapToken extends reflect.TypeToken<java.util.HashMap<String, Object>> {
    }

    /** Records what reached the callback, and on which thread. */
    static class Recorder extends util.ResponseCallback {
        final List<String> events = new ArrayList<>();

        Recorder(int type) {
            super(type);
        }

        @Override
        public void onSuccess(int code, Object response) {
            boolean main = Looper.myLooper() == Looper.getMainLooper();
            String body = response instanceof String[] ? String.join("|", (String[]) response) : (String) response;
            events.add(code + ":" + body + ":" + main);
        }

        @Override
        public void onComplete() {
            events.add("failed:" + (Looper.myLooper() == Looper.getMainLooper()));
        }

        void await() {
            for (int i = 0; i < 100 && events.isEmpty(); i++) {
                AppRunner.idle(100);
            }
        }
    }

    @Test
    public void getPostProbeAndFailure() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        String base = server.url("/api").toString();

        // GET: headers sent, params in the query, body to the callback on the main thread
        server.enqueue(new MockResponse().setBody("hello"));
        http.HttpRequest get = new http.HttpRequest();
        get.url = base;
        get.addHeader("User-Agent", "ua-test");
        get.addParam("q", "a b");
        Recorder r1 = new Recorder(1);
        get.request().execute(r1);
        r1.await();
        assertEquals("[200:hello:true]", r1.events.toString());
        RecordedRequest got = server.takeRequest();
        assertEquals("GET", got.getMethod());
        assertEquals("/api?q=a+b", got.getPath());
        assertEquals("ua-test", got.getHeader("User-Agent"));

        // POST of the form
        server.enqueue(new MockResponse().setBody("posted"));
        net.RequestParams post = new net.RequestParams();
        post.url = base;
        post.put("k", "v1");
        post.put("n", "2");
        Recorder r2 = new Recorder(1);
        post.post().enqueue(r2);
        r2.await();
        assertEquals("[200:posted:true]", r2.events.toString());
        RecordedRequest posted = server.takeRequest();
        assertEquals("POST", posted.getMethod());
        assertEquals("k=v1&n=2", posted.getBody().readUtf8());

        // probe (type 0): kind and size, not the body
        server.enqueue(new MockResponse().setHeader("Content-Type", "video/mp4").setBody("12345"));
        http.HttpRequest probe = new http.HttpRequest();
        probe.url = base;
        Recorder r3 = new Recorder(0);
        probe.build().enqueue(r3);
        r3.await();
        assertEquals("[200:video/mp4|5:true]", r3.events.toString());

        // HTTP error and no server: the failure method, on the main thread
        server.enqueue(new MockResponse().setResponseCode(500));
        http.HttpRequest bad = new http.HttpRequest();
        bad.url = base;
        Recorder r4 = new Recorder(1);
        bad.call().setCallback(r4);
        r4.await();
        assertEquals("[failed:true]", r4.events.toString());
        server.shutdown();
        Recorder r5 = new Recorder(1);
        bad.send().send(r5);
        r5.await();
        assertEquals("[failed:true]", r5.events.toString());
    }

    @Test
    public void cutBetweenMarkers() {
        assertEquals("b", util.Utils.cut("a[b]c[d]", "[", "]"));
        assertEquals("a[b", util.Utils.cut("a[b]c", "", "]"));
        assertEquals("c[d]", util.Utils.cut("a[b]c[d]", "]", ""));
        assertEquals("xy", util.Utils.cut("xy", "", ""));
        assertThrows(StringIndexOutOfBoundsException.class, () -> util.Utils.cut("abc", "<", ">"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> util.StringUtils.extractBetween("a<bc", "<", ">"));
    }

    @Test
    public void badJsonThrowsDataException() {
        java.util.HashMap<String, Object> map = new json.JsonParser().fromJson("{\"a\":[1]}", new MapToken().type);
        assertEquals("[1.0]", String.valueOf(map.get("a")));
        assertThrows(json.JsonFormatException.class, () -> new json.JsonParser().fromJson("{oops", new MapToken().type));
        try {
            new json.JsonConverter().fromJson("[1,2]", new MapToken().getType());
        } catch (exception.DataException e) {
            assertTrue(e instanceof json.DataException);
            return;
        }
        throw new AssertionError("no DataException");
    }
}

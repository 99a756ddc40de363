/*
 * Drives ShortVideoActivity and AtlasActivity through their request step and per-link workers
 * against a MockWebServer. The server records every method and path in seen and answers .mp4 and
 * .jpg paths with typed bodies and everything else with "answer". setUp puts one {"": ""} entry in
 * each static api list so both screens can start. Each test builds its activity and calls the
 * private getVideoUrl by reflection with the server URL, waiting until both methods have arrived.
 * It then runs two probe tasks that add one item each to listmap. The request step has to finish
 * before the probes, and the listmap checks wait for the callbacks that follow.
 */
package com.app.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.app.fgrjk.databinding.ActivityAtlasBinding;
import com.app.fgrjk.databinding.ActivityShortVideoBinding;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import common.ParseTask;
import common.ParseUrlTask;
import handler.AtlasGetProbeTask;
import handler.AtlasPostProbeTask;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

// Short-video and picture-set parse. Every hidden string is "" today: with an api entry {"": ""} and an empty link the
// screen starts, but both request methods get the URL "" and reach no server; a non-empty link would have to be both the
// API URL and its JSON, so the start throws. Each test starts the screen from {"": ""}, hands the request step the server's
// URL as a non-hidden config would, and probes two media links through the per-link workers of both methods.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParseTest {
    private MockWebServer server;
    private final List<String> seen = new CopyOnWriteArrayList<>(); // written by the server's thread

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Recorded before answering, so every request, picture probes included, shows up
                // in seen.
                seen.add(request.getMethod() + " " + request.getPath());
                String path = request.getPath();
                // The typed bodies, 10 bytes of mp4 and 5 bytes of jpeg, give the probes a media
                // type and a length to read.
                if (path.endsWith(".mp4")) return new MockResponse().setHeader("Content-Type", "video/mp4").setBody("0123456789");
                if (path.endsWith(".jpg")) return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody("01234");
                // The API answer is plain text, which the short-video screen shows as "[answer]".
                return new MockResponse().setBody("answer");
            }
        });
        server.start();
        // One map object shared by both static lists, each of which holds exactly one entry.
        HashMap<String, Object> entry = new HashMap<>();
        entry.put("", "");
        FirstActivity.shortvideo_api = new ArrayList<>();
        FirstActivity.shortvideo_api.add(entry);
        FirstActivity.atlas_api = new ArrayList<>();
        FirstActivity.atlas_api.add(entry);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static Intent intent(Class<?> cls) {
        // An explicit intent for the app's package carrying the "" extra with an empty link, which
        // lets the screen start without a request.
        return new Intent().setClassName("com.app.appdetail", cls.getName()).putExtra("", "");
    }

    // The request step with the api's URL and method ("" = both methods) as a non-hidden config would give; waits for done
    private void request(Object activity, BooleanSupplier done) throws Exception {
        // A private method with five parameters (two strings, two maps and a string), so it is
        // looked up by exact signature and opened.
        Method m = activity.getClass().getDeclaredMethod("getVideoUrl", String.class, String.class, HashMap.class, HashMap.class, String.class);
        m.setAccessible(true);
        // The URL ends in "?u=", and one of the two methods gets the link appended URL-encoded, as
        // https%3A%2F%2F…; the other gets the bare "?u=". The maps are empty.
        m.invoke(activity, server.url("/api").toString() + "?u=", "", new HashMap<String, String>(), new HashMap<String, String>(), "https://v.example/1");
        // Two recorded requests means both methods arrived; done adds each screen's own sign that
        // the answer was handled.
        AppRunner.until(() -> seen.size() >= 2 && done.getAsBoolean());
    }

    // Runs the per-link workers on worker threads, as the answer step does
    private static void work(Runnable... tasks) throws InterruptedException {
        // Each thread is joined before the next starts, so the workers run one at a time and all
        // have finished on return; their callbacks may still post to the main thread, hence the
        // waits that follow.
        for (Runnable task : tasks) {
            Thread t = new Thread(task);
            t.start();
            t.join();
        }
    }

    @Test
    public void shortVideoParse() throws Exception {
        ShortVideoActivity a = Robolectric.buildActivity(ShortVideoActivity.class, intent(ShortVideoActivity.class)).setup().get();
        AppRunner.idle(500);
        request(a, () -> ShadowDialog.getLatestDialog() != null && a.binding.rv.getVisibility() == View.VISIBLE);
        // For short videos the GET carries the encoded link and the POST the bare URL.
        assertTrue(seen.toString(), seen.contains("GET /api?u=https%3A%2F%2Fv.example%2F1") && seen.contains("POST /api?u="));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRunner.describe(a).contains("[answer]"));
        ActivityShortVideoBinding b = a.binding;
        assertEquals(View.VISIBLE, b.rv.getVisibility());

        // The ParseTask with index 0 probes an mp4 and the ParseUrlTask a jpg; each adds one item
        // through its callback.
        work(new ParseTask(0, new ShortVideoGetCallback(a), server.url("/a.mp4").toString()),
                new ParseUrlTask(new ShortVideoActivityCallback(a), server.url("/b.jpg").toString()));
        // The dialog shown during the request is dismissed before the list is checked.
        ShadowDialog.getLatestDialog().dismiss();
        AppRunner.until(() -> a.listmap.size() >= 2); // the app's own per-piece workers may still run
        assertEquals(2, a.listmap.size());
        assertEquals(2, b.rv.getAdapter().getItemCount());
        AppRunner.describe(a);
        AppRunner.screenshot(a, "parse-short-video");
    }

    @Test
    public void atlasParse() throws Exception {
        AtlasActivity a = Robolectric.buildActivity(AtlasActivity.class, intent(AtlasActivity.class)).setup().get();
        AppRunner.idle(500);
        request(a, () -> a.binding.fab.getVisibility() == View.VISIBLE);
        // For picture sets the methods are the other way round: the POST carries the link and the
        // GET is bare.
        assertTrue(seen.toString(), seen.contains("POST /api?u=https%3A%2F%2Fv.example%2F1") && seen.contains("GET /api?u="));
        ActivityAtlasBinding b = a.binding;
        assertEquals(View.VISIBLE, b.fab.getVisibility());

        work(new AtlasPostProbeTask(new AtlasPostCallback(a), server.url("/a.jpg").toString()),
                new AtlasGetProbeTask(0, new AtlasActivityCallback(a), server.url("/b.jpg").toString()));
        AppRunner.until(() -> a.listmap.size() >= 2);
        assertEquals(2, a.listmap.size());
        assertEquals(2, b.rv.getAdapter().getItemCount());
        // the items hold one "" key (today their size, which Aria refuses); a link under it is queued for real
        HashMap<String, Object> item = new HashMap<>();
        item.put("", server.url("/c.jpg").toString());
        // Added only for the download click and removed right after, so listmap goes back to the
        // two probe items.
        a.listmap.add(item);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        b.fab.performClick();
        a.listmap.remove(item);
        AppRunner.idle(500);
        AppRunner.describe(a);
        AppRunner.screenshot(a, "parse-atlas");
        // Only the added link was queued, so the task list holds one entry for /c.jpg.
        List<DownloadEntity> tasks = Aria.download(a).getTaskList();
        assertEquals(1, tasks.size());
        assertEquals(server.url("/c.jpg").toString(), tasks.get(0).getUrl());
        // The file is stored under an AppDetail folder and named after the link's last path
        // segment.
        assertTrue(tasks.get(0).getFilePath().endsWith("/AppDetail/c.jpg"));
    }
}

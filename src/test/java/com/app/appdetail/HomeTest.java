/*
 * Exercises the home, notices and app-library screens by hosting each fragment alone in a
 * Robolectric activity. Each screen gets its data through FirstActivity's static fields and, where
 * it fetches, a local MockWebServer. Each test then reads the on-screen text through
 * AppRunner.describe and checks which activity a click starts. setUp gives every test a fresh
 * server and an empty config map, so nothing one test puts in the static fields' config carries
 * over to the next. host and next are the shared steps: host attaches and waits, and next reads
 * the intent the last click started.
 */
package com.app.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.fgrjk.fragment.AppListFragment;
import com.app.fgrjk.fragment.OneFragment;
import com.app.fgrjk.fragment.ThreeFragment;
import com.app.fgrjk.fragment.TwoFragment;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

// Home tab, notices tab and app library (refresh, load more, error + retry). All config keys are "" at run time
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * A new server per test, started in setUp and shut in tearDown; links are built from its port
     * once it has started.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port on loopback, and the tests build their links
        // from getPort, so every link points at this server.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // config is static and outlives a test, so it is replaced before each one; the tests then
        // put their title under the single "" key.
        FirstActivity.config = new HashMap<>();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Every request, including image loads for banners and notices, gets a 404, so these screens
     * show only their text and never depend on fetched content.
     */
    private void answerNotFound() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /**
     * Builds a one-entry map under the "" key, the only key the screens read today; item(link)
     * gives {"": link}.
     */
    private static HashMap<String, Object> item(Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("", value);
        return map;
    }

    @SafeVarargs
    private static ArrayList<HashMap<String, Object>> list(HashMap<String, Object>... items) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (HashMap<String, Object> i : items) list.add(i);
        return list;
    }

    private static Activity host(Fragment fragment) {
        // setup takes the host through create, start and resume, so the fragment below is added to
        // a resumed activity.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow creates the fragment's view before returning, so fragment.binding can be used
        // right away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Gives posted work and background loads time to finish before the caller reads the
        // screen.
        AppRunner.idle(1500);
        return activity;
    }

    /**
     * getNextStartedActivity consumes the intent, so each call returns the one after the previous
     * call. An explicit intent yields its short class name, such as ".BrowserActivity"; any other
     * intent yields its action followed by its data.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void homeTab() throws Exception {
        // A link on the test server; with the 404 answer the banner image never loads, but the
        // link text is still shown and checked.
        String link = "http://127.0.0.1:" + server.getPort() + "/banner";
        answerNotFound();
        // With every key "", this one entry is what the screen reads as its title, hence
        // "[Toolbox]" in the description.
        FirstActivity.config.put("", "Toolbox");
        FirstActivity.banner = list(item(link));
        FirstActivity.homeTools = list(item(""));
        OneFragment fragment = new OneFragment();
        Activity activity = host(fragment);
        String shown = AppRunner.describe(activity);
        AppRunner.screenshot(activity, "home");
        // The whole description is the failure message, so a failing run prints what was on
        // screen.
        assertTrue(shown, shown.contains("[Toolbox]") && shown.contains("[" + link + "]"));
        // banner page -> BannerClickListener -> a VIEW intent of its link (its type is not the browser's)
        RecyclerView pages = (RecyclerView) ((ViewGroup) fragment.binding.banner.getChildAt(0)).getChildAt(0);
        pages.getChildAt(0).performClick();
        assertEquals(Uri.parse(link), shadowOf(activity).getNextStartedActivity().getData());
        // A home tool whose value is "" opens BrowserActivity instead of a VIEW intent.
        fragment.binding.rv.getChildAt(0).performClick();
        assertEquals(".BrowserActivity", next(activity));
        fragment.binding.searchCard.performClick();
        assertEquals(".SearchAppActivity", next(activity));
        fragment.binding.iconCard.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void noticesTab() {
        // The second notice carries this link and the first carries "", so the two clicks below
        // take the two different paths.
        String link = "http://127.0.0.1:" + server.getPort() + "/notice";
        answerNotFound();
        FirstActivity.config.put("", "Notices");
        FirstActivity.inform = list(item(""), item(link));
        ThreeFragment fragment = new ThreeFragment();
        Activity activity = host(fragment);
        String shown = AppRunner.describe(activity);
        assertTrue(shown, shown.contains("[Notices]"));
        // The adapter count, unlike the child count, does not depend on how many rows were laid
        // out.
        assertEquals(2, fragment.binding.rv.getAdapter().getItemCount());
        fragment.binding.rv.getChildAt(0).performClick();
        assertEquals(".BrowserActivity", next(activity));
        fragment.binding.rv.getChildAt(1).performClick();
        assertEquals(Uri.parse(link), shadowOf(activity).getNextStartedActivity().getData());
        fragment.binding.iconCard.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void appLibraryTabs() {
        FirstActivity.config.put("", "Apps");
        // lanzou holds one entry whose "" value is a list holding one pinned app, so exactly one
        // tab is expected.
        FirstActivity.lanzou = list(item(list(item("Pinned app"))));
        TwoFragment fragment = new TwoFragment();
        // The controller is kept so the activity can be recreated at the end.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        // The tag "two" is how the restored fragment is found after recreate.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "two").commitNow();
        AppRunner.idle(1500);
        // R.id.layout turns visible once the tab's list fetch has failed and the retry layout is
        // shown; the description is read only after that.
        AppRunner.until(() -> activity.findViewById(R.id.layout) != null && activity.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        String shown = AppRunner.describe(activity);
        // one tab per lanzou entry; its list address is the entry's value too, so its fetch fails: the retry layout
        assertEquals(1, fragment.binding.tabs.getTabCount());
        assertTrue(shown, shown.contains("[Apps]") && shown.contains("Retry"));
        fragment.binding.iconCard.performClick();
        assertEquals(".DownActivity", next(activity));
        fragment.binding.searchCard.performClick();
        assertEquals(".SearchAppActivity", next(activity));
        // a rotation: the system brings the tab's list back, then the pager builds its own again
        controller.recreate();
        AppRunner.idle(1500);
        // After recreate the old fragment reference belongs to the destroyed activity, so the
        // check reads the restored fragment found by its tag; a count of 1 shows the restored tab
        // list and the pager's new one did not add up.
        TwoFragment again = (TwoFragment) controller.get().getSupportFragmentManager().findFragmentByTag("two");
        assertEquals(1, again.binding.tabs.getTabCount());
    }

    @Test
    public void appListRefreshLoadMoreAndOpen() throws Exception {
        String url = server.url("/list").toString();
        // Each load makes two requests in order, a GET of the page and then a POST for the list,
        // as the two takeRequest checks confirm. The page body "p" has no markers, and the list
        // body holds one item, "App one", under "" keys.
        server.enqueue(new MockResponse().setBody("p"));
        server.enqueue(new MockResponse().setBody("{\"\":[{\"\":\"App one\"}]}"));
        // The arguments are the list URL, 0 and the pinned items; the pinned app comes first in
        // the list.
        AppListFragment fragment = new AppListFragment(url, 0, list(item("Pinned app")));
        Activity activity = host(fragment);
        // Three rows, traced: the pinned app, one folder entry read from the page, and "App one".
        AppRunner.until(() -> fragment.binding.rv.getChildCount() == 3);
        String shown = AppRunner.describe(activity);
        AppRunner.screenshot(activity, "applist");
        assertEquals("GET", server.takeRequest().getMethod());
        assertEquals("POST", server.takeRequest().getMethod());
        // pinned item, one folder entry read from the page, the list's item
        assertEquals(3, fragment.listmap.size());
        assertTrue(shown, shown.contains("[Pinned app]") && shown.contains("[App one]"));

        // load more with the page number the blank markers read (""): nothing is fetched and the footer closes
        fragment.binding.srl.autoLoadMore();
        AppRunner.idle(1500);
        assertEquals(RefreshState.None, fragment.binding.srl.getState());
        // Still two requests, so this load-more reached the server with nothing.
        assertEquals(2, server.getRequestCount());
        // load more: the page number the page's markers would give
        java.lang.reflect.Field page = AppListFragment.class.getDeclaredField("page");
        page.setAccessible(true);
        page.set(fragment, "1");
        server.enqueue(new MockResponse().setBody("p"));
        server.enqueue(new MockResponse().setBody("{\"\":[{\"\":\"App two\"}]}"));
        fragment.binding.srl.autoLoadMore();
        AppRunner.until(() -> fragment.binding.rv.getChildCount() == 4);
        assertEquals("GET", server.takeRequest().getMethod());
        assertEquals("POST", server.takeRequest().getMethod());
        // A successful load-more advances page from "1" to "2".
        assertEquals("2", page.get(fragment));
        assertEquals(4, fragment.binding.rv.getAdapter().getItemCount());
        assertTrue(AppRunner.describe(activity).contains("[App two]"));
        // a failed load more closes and keeps the page number for the next try
        AppRunner.until(() -> fragment.binding.srl.getState() == RefreshState.None);
        // A single 500 answer: the GET fails, so no POST follows. The request count becomes 5,
        // traced as 2 from the first load, 0 from the blank load-more, 2 from the second and 1
        // from this one.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertTrue(fragment.binding.srl.autoLoadMore());
        AppRunner.until(() -> server.getRequestCount() == 5 && fragment.binding.srl.getState() == RefreshState.None);
        assertEquals(RefreshState.None, fragment.binding.srl.getState());
        assertEquals("2", page.get(fragment));

        RecyclerView rv = fragment.binding.rv;
        // Adapter positions: 0 pinned, 1 folder entry, 2 "App one", 3 "App two"; an app row opens
        // AppDetailsActivity, and the folder row opens LanzouFolderActivity.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(".AppDetailsActivity", next(activity));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(".LanzouFolderActivity", next(activity));
    }

    @Test
    public void appListErrorAndRetry() {
        String url = server.url("/list").toString();
        // Only one answer is queued: the page GET gets a 500, so the list is never requested and
        // the error layout shows.
        server.enqueue(new MockResponse().setResponseCode(500));
        AppListFragment fragment = new AppListFragment(url, 0, list());
        Activity activity = host(fragment);
        AppRunner.until(() -> fragment.binding.layout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, fragment.binding.layout.getVisibility());
        // The error layout and the list are shown one at a time.
        assertEquals(View.GONE, fragment.binding.rv.getVisibility());
        // retry: the page answers, the list request fails -> the error layout again
        server.enqueue(new MockResponse().setBody("p"));
        server.enqueue(new MockResponse().setResponseCode(500));
        // sx is the retry control; clicking it repeats both requests in the same GET-then-POST
        // order.
        fragment.binding.sx.performClick();
        AppRunner.until(() -> fragment.binding.layout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, fragment.binding.layout.getVisibility());
        // retry again: both answer -> the list
        server.enqueue(new MockResponse().setBody("p"));
        server.enqueue(new MockResponse().setBody("{\"\":[{\"\":\"App one\"}]}"));
        fragment.binding.sx.performClick();
        // Waits for laid-out rows, not only visibility, so the description read below includes
        // "App one".
        AppRunner.until(() -> fragment.binding.rv.getVisibility() == View.VISIBLE && fragment.binding.rv.getChildCount() > 0);
        assertEquals(View.GONE, fragment.binding.layout.getVisibility());
        assertEquals(View.VISIBLE, fragment.binding.rv.getVisibility());
        assertTrue(AppRunner.describe(activity).contains("[App one]"));
    }
}

/*
 * Robolectric tests of app search and the shared-folder screen against a local MockWebServer. Each
 * test seeds FirstActivity's static lists and queues canned answers in the order the app sends
 * requests. It then drives the UI, steps the looper with AppRunner, and checks the recorded
 * requests, the screen text and the next started activity. Lookups use the empty string as key, so
 * canned JSON uses "" for every key and the helper maps hold a single entry.
 */
package com.app.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

// App search and the shared folder. Hidden strings are "" at run time: every key, extra and service name is ""
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSearchTest {
    /**
     * A new server for each test: setUp starts it and tearDown shuts it down.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static HashMap<String, Object> item(Object value) {
        HashMap<String, Object> map = new HashMap<>();
        // The only key is "", so any lookup by "" returns value.
        map.put("", value);
        return map;
    }

    // The platform service the hidden name stands for, offered under "" (the name the app asks for today)
    private static void offerService(Activity activity, String realName) {
        // Fetches the real service under its platform name, then registers the same object under
        // "" on the base context, so a lookup by "" finds it.
        Object service = activity.getSystemService(realName);
        ((ShadowContextImpl) Shadow.extract(activity.getBaseContext())).setSystemService("", service);
    }

    private static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call reports the next
        // started activity in turn.
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void searchChoosesEntryRequestsAndOpensResult() throws Exception {
        String url = server.url("/entry").toString();
        // One lanzou entry whose value is the server URL; the chooser dialog shows it as text.
        FirstActivity.lanzou = new ArrayList<>();
        FirstActivity.lanzou.add(item(url));
        // Answers are served in order: the entry page first, then a JSON list with one item whose
        // text is "Found app".
        server.enqueue(new MockResponse().setBody("page"));
        server.enqueue(new MockResponse().setBody("{\"\":[{\"\":\"Found app\"}]}"));
        SearchAppActivity activity = Robolectric.buildActivity(SearchAppActivity.class, new Intent()).setup().get();
        // The search action asks for the input method service, so it is registered under "" first.
        offerService(activity, Context.INPUT_METHOD_SERVICE);
        activity.binding.searchText.setText("chat");
        activity.binding.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 300 ms of looper time lets the chooser dialog appear.
        AppRunner.idle(300);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.describe(activity).contains("[" + url + "]"));
        // The positive button picks the entry and starts both requests; until then waits for the
        // first row.
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.until(() -> activity.binding.rv.getChildCount() > 0);
        // takeRequest returns requests in arrival order: first a GET of the entry page, then a
        // request whose body carries the search term as =chat.
        assertEquals("GET", server.takeRequest().getMethod());
        assertTrue(server.takeRequest().getBody().readUtf8().contains("=chat"));
        String shown = AppRunner.describe(activity);
        AppRunner.screenshot(activity, "appsearch");
        assertTrue(shown, shown.contains("[Found app]"));
        // Tapping the first result opens the details screen.
        activity.binding.rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(".AppDetailsActivity", next(activity));

        // a list answer that is no JSON: the spinner closes and the screen stays
        server.enqueue(new MockResponse().setBody("page"));
        // Second round: the same page, but the list answer is HTML, so it cannot be parsed as
        // JSON.
        server.enqueue(new MockResponse().setBody("<html>busy</html>"));
        activity.binding.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.idle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Four requests in all, two per round; the wait ends once the shared spinner is no longer
        // showing.
        AppRunner.until(() -> server.getRequestCount() == 4 && !util.Utils.loadingDialog.isShowing());
        assertFalse(util.Utils.loadingDialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    private LanzouFolderActivity openFolder() {
        // The page answer "d", then a list whose one item is "App one".
        server.enqueue(new MockResponse().setBody("d"));
        server.enqueue(new MockResponse().setBody("{\"\":[{\"\":\"App one\"}]}"));
        // The folder URL is the only extra, under "".
        Intent intent = new Intent().putExtra("", server.url("/folder").toString());
        LanzouFolderActivity activity = Robolectric.buildActivity(LanzouFolderActivity.class, intent).setup().get();
        // Two rows are expected: one from the page and one from the list.
        AppRunner.until(() -> activity.binding.rv.getChildCount() == 2);
        return activity;
    }

    @Test
    public void folderRefreshShowsListAndLoadMoreAppends() throws Exception {
        LanzouFolderActivity activity = openFolder();
        // The first load is a GET for the page, then a POST for the list.
        assertEquals("GET", server.takeRequest().getMethod());
        assertEquals("POST", server.takeRequest().getMethod());
        // refresh: the page's folder entry, then the list's item
        RecyclerView rv = activity.binding.rv;
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(AppRunner.describe(activity).contains("[App one]"));

        // pg is private. It is set to "1" by reflection so load-more asks for the following page,
        // and read back afterwards.
        java.lang.reflect.Field page = LanzouFolderActivity.class.getDeclaredField("pg");
        page.setAccessible(true);
        page.set(activity, "1");
        server.enqueue(new MockResponse().setBody("d"));
        server.enqueue(new MockResponse().setBody("{\"\":[{\"\":\"App two\"}]}"));
        // The observer is attached just before load-more, so it records only that append.
        List<String> inserted = AppRunner.inserts(rv);
        activity.binding.srl.autoLoadMore();
        AppRunner.until(() -> rv.getChildCount() == 3);
        // Exactly one row is inserted, at position 2 after the two existing rows, rather than the
        // list being reset.
        assertEquals("[2+1]", inserted.toString());
        // the next page: page request, then the list request (all params share the key "", so the page is read back)
        assertEquals(4, server.getRequestCount());
        // pg advanced from "1" to "2".
        assertEquals("2", page.get(activity));
        assertEquals(3, rv.getAdapter().getItemCount());
        String shown = AppRunner.describe(activity);
        AppRunner.screenshot(activity, "lanzoufolder");
        assertTrue(shown, shown.contains("[App one]") && shown.contains("[App two]"));
        // Row 2 is an app item and opens details; row 0 is the folder entry and opens another
        // folder screen.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(".AppDetailsActivity", next(activity));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(".LanzouFolderActivity", next(activity));
        // a refresh whose page fails closes
        AppRunner.until(() -> activity.binding.srl.getState() == RefreshState.None);
        // The page request answers 404, and the refresh must still end with the state back at
        // None.
        server.enqueue(new MockResponse().setResponseCode(404));
        // autoRefresh returns true when it starts a refresh.
        assertTrue(activity.binding.srl.autoRefresh());
        AppRunner.idle(1000);
        AppRunner.until(() -> activity.binding.srl.getState() == RefreshState.None);
        assertEquals(RefreshState.None, activity.binding.srl.getState());
    }

    @Test
    public void folderDescriptionSheetCopies() {
        LanzouFolderActivity activity = openFolder();
        // The card is visible because the page answer "d" supplies a description.
        assertEquals(View.VISIBLE, activity.binding.contentCard.getVisibility());
        // Opens a bottom sheet showing "d" with Close and Copy buttons.
        activity.binding.contentCard.performClick();
        AppRunner.idle(500);
        String shown = AppRunner.describe(activity);
        assertTrue(shown, shown.contains("BottomSheetDialog") && shown.contains("[d] [Close] [Copy]"));
        // Copy asks for the clipboard by the name "", so it is registered there before the click.
        offerService(activity, Context.CLIPBOARD_SERVICE);
        // button2 is Copy: the clip must hold "d", and the sheet must close.
        ShadowDialog.getLatestDialog().findViewById(com.app.appdetail.R.id.button2).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("d", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}

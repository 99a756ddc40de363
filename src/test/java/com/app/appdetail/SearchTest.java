/*
 * Robolectric tests drive SearchActivity through its view binding: a query is typed, a source is
 * picked from the switch menu, and the tests check which of the tabs, pager and menu are visible
 * and how many tabs were built. The search helper is the shared path into a finished search for
 * the rotation and sniffing tests. The sniffing test serves a page from MockWebServer and calls
 * the web view client's onLoadResource itself for the page and every src it names, then counts the
 * rows in the image, video and audio lists.
 */
package com.app.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.fgrjk.databinding.ActivitySearchBinding;
import com.app.fgrjk.fragment.SniffWebFragment;
import com.google.android.material.card.MaterialCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

// Multi-source search and page sniffing. The hidden strings yield "" (all sources match)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    // Types a query and picks the first source of the menu: every source's tabs are built for the query
    private static SearchActivity search(ActivityController<SearchActivity> controller, String query) {
        // setup() takes the activity through create, start and resume, so the binding's views
        // exist before the text is set; each call needs a fresh controller.
        SearchActivity activity = controller.setup().get();
        ActivitySearchBinding b = activity.getBinding();
        b.searchEdit.setText(query);
        AppRunner.idle(300);
        // The menu is a RecyclerView, so its first child exists only once it has been laid out,
        // which is why the idle comes before the click; clicking a source is what runs the search.
        b.switchRv.getChildAt(0).performClick();
        AppRunner.idle(1500);
        return activity;
    }

    @Test
    public void multiSourceSearch() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class);
        SearchActivity activity = controller.setup().get();
        ActivitySearchBinding b = activity.getBinding();
        assertEquals(View.GONE, b.tabs.getVisibility());
        // the input service goes by a hidden name, "" today: offer the platform one under ""
        ((ShadowContextImpl) Shadow.extract(activity.getBaseContext())).setSystemService("", activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        b.searchEdit.setText("cat");
        // keyboard search: the label it checks is a hidden string, "" today, so nothing is searched
        b.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, b.viewpager.getVisibility());
        b.switchRv.getChildAt(0).performClick();
        AppRunner.idle(1500);
        AppRunner.describe(activity);
        // After a pick the menu layout is INVISIBLE, not GONE, and the switch button takes its
        // place until the button reopens the menu below.
        assertEquals(View.INVISIBLE, b.switchLayout.getVisibility());
        assertEquals(View.VISIBLE, b.switchButton.getVisibility());
        assertEquals(View.VISIBLE, b.viewpager.getVisibility());
        // web + 3 sniff lists, 2 music, 2 walls + stickers, 3 app sources
        assertEquals(12, b.tabs.getTabCount());
        assertEquals(12, b.viewpager.getAdapter().getItemCount());
        // The web fragment has to be attached to the fragment manager, not just built; the other
        // three are spot checks that later groups of tabs were created too.
        assertTrue(activity.sniffWebFragment.isAdded());
        assertTrue(activity.musicTwoFragment != null && activity.stickerFragment != null && activity.hlxSqAppFragment != null);
        // the picked source stands out in the menu
        assertNotEquals(((MaterialCardView) b.switchRv.getChildAt(0)).getCardBackgroundColor().getDefaultColor(),
                ((MaterialCardView) b.switchRv.getChildAt(1)).getCardBackgroundColor().getDefaultColor());
        // the source button opens the menu again
        b.switchButton.performClick();
        assertEquals(View.VISIBLE, b.switchLayout.getVisibility());
        assertEquals(View.VISIBLE, b.switchCard.getVisibility());
        assertEquals(View.INVISIBLE, b.switchButton.getVisibility());
        // A click on the layout outside the card closes the card again.
        b.switchLayout.performClick();
        assertEquals(View.INVISIBLE, b.switchCard.getVisibility());
        b.searchEdit.setText("");
        assertEquals(View.GONE, b.tabs.getVisibility());
        assertEquals(View.GONE, b.viewpager.getVisibility());
        // the search label: it must equal the hidden search label ("") and be non-empty to search, so nothing runs
        b.searchText.performClick();
        assertEquals(View.GONE, b.tabs.getVisibility());
        assertFalse(activity.isFinishing());
        b.searchText.setText("x"); // any other label means back
        b.searchText.performClick();
        assertTrue(activity.isFinishing());
    }

    // A rotation re-creates the screen: the system brings back every tab's fragment and the query stays
    @Test
    public void rotation() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class);
        search(controller, "cat");
        // recreate() destroys this instance and builds a new one through the same controller, so
        // get() below returns the new activity.
        controller.recreate();
        AppRunner.idle(1500);
        SearchActivity again = controller.get();
        assertFalse(again.isFinishing());
        // The query survives because an EditText saves its text in the instance state by default.
        assertEquals("cat", again.getBinding().searchEdit.getText().toString());
    }

    @Test
    public void pageSniffing() throws Exception {
        MockWebServer server = new MockWebServer();
        // A dispatcher answers by path instead of from a response queue, so the order in which
        // worker threads probe the URLs does not matter.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/page")) {
                    return new MockResponse().setHeader("Content-Type", "text/html").setBody(
                            "<img src=\"/a.png\"><img src=\"/pic\"><img src=\"/gone.png\"><video src=\"/v.mp4\"></video><audio src=\"/s.mp3\"></audio><script src=\"/app.js\"></script>");
                }
                if (path.equals("/gone.png")) { // a failed resource is not listed
                    return new MockResponse().setResponseCode(404).setHeader("Content-Type", "image/png").setBody("not found");
                }
                // /pic has no file extension, so only its image/jpeg header can make it an image;
                // /s.mp3 falls through to the generic type.
                String type = path.equals("/pic") ? "image/jpeg" : path.equals("/a.png") ? "image/png"
                        : path.equals("/v.mp4") ? "video/mp4" : path.equals("/app.js") ? "text/javascript" : "application/octet-stream";
                // Content-Length is the path length in KB: /a.png has 6 characters, so 6144 bytes,
                // shown as 6.00 KB; /pic gives 4096, shown as 4.00 KB.
                return new MockResponse().setHeader("Content-Type", type).setHeader("Content-Length", path.length() * 1024);
            }
        });
        server.start();
        String page = server.url("/page").toString();
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class);
        // The page URL itself is the query; the assertion below checks that the web tab loaded it.
        SearchActivity activity = search(controller, page);
        SniffWebFragment web = activity.sniffWebFragment;
        WebView view = web.mAgentWeb.getWebCreator().getWebView();
        assertEquals(page, shadowOf(view).getLastLoadedUrl());

        // Robolectric's WebView fetches nothing: play its part and report the page and each resource it names
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The page's own load is reported first; it is one of the seven probes and, being
        // text/html, adds no row.
        client.onLoadResource(view, page);
        // The test reads the page itself with URL.openStream, the eighth request, and the pattern
        // picks out each src value: six of them.
        Matcher src = Pattern.compile("src=\"([^\"]+)\"").matcher(new String(new URL(page).openStream().readAllBytes()));
        while (src.find()) {
            client.onLoadResource(view, server.url(src.group(1)).toString());
        }
        // the fetch above and seven probes (the page and its six resources) on worker threads
        AppRunner.until(() -> server.getRequestCount() >= 8 && activity.sniffImageFragment.binding.rv.getAdapter().getItemCount()
                + activity.sniffVideoFragment.binding.rv.getAdapter().getItemCount()
                + activity.sniffAudioFragment.binding.rv.getAdapter().getItemCount() >= 4);
        // The wait ends at four rows in total; the extra idle lets any row still being posted land
        // before the exact counts are checked.
        AppRunner.idle(300);
        // Two images, /a.png and /pic: /gone.png answers 404 and /app.js is script, so neither is
        // listed.
        assertEquals(2, activity.sniffImageFragment.binding.rv.getAdapter().getItemCount());
        assertEquals(1, activity.sniffVideoFragment.binding.rv.getAdapter().getItemCount());
        assertEquals(1, activity.sniffAudioFragment.binding.rv.getAdapter().getItemCount());
        // Page 1 is the image list, the first tab after the web tab.
        activity.getBinding().viewpager.setCurrentItem(1, false);
        AppRunner.idle(500);
        String shown = AppRunner.describe(activity);
        assertTrue(shown, shown.contains("[6.00 KB]") && shown.contains("[4.00 KB]")); // sizes of /a.png and /pic
        AppRunner.screenshot(activity, "search-sniff-images");

        // back: a page visited in the web tab is left first, then the screen
        activity.getBinding().viewpager.setCurrentItem(0, false);
        // Two history entries make canGoBack true, so the first back press goes back in the web
        // view instead of closing the screen.
        shadowOf(view).pushEntryToHistory(page);
        shadowOf(view).pushEntryToHistory(server.url("/page2").toString()); // a link followed in the page
        activity.onBackPressed();
        assertEquals(page, view.getUrl());
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // History is now at its first entry, so back has nowhere to go in the page and finishes
        // the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.destroy();
        // Destroying the activity must also destroy the web view.
        assertTrue(shadowOf(view).wasDestroyCalled());
        server.shutdown();
    }
}

/*
 * Robolectric tests of app details, the unlock gate, downloads and the in-app browser against one
 * MockWebServer. The dispatcher answers any .bin path with a 64 KiB zero-filled file, honouring
 * Range, and every other path with PAGE. setUp also seeds FirstActivity's static config and lanzou
 * lists, which the screens read. Each screen is opened through start with a single extra, the
 * looper is stepped, and the web view shadow, dialogs, Aria's task list and the next started
 * activity are checked.
 */
package com.app.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.app.fgrjk.databinding.ItemDownBinding;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

// Details, unlock gate, downloads, browser. All hidden strings are "" today, so every intent extra and map key is "":
// the last extra put is the one every read gets, and a map {"": v} answers every key with v.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserTest {
    /**
     * One paragraph and one image on the loopback address. The tests compare loaded HTML and the
     * details text against this string.
     */
    private static final String PAGE = "<p>About the app</p><img src=\"http://127.0.0.1/i.png\">";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith(".bin")) { // 64 KiB, served in ranges as file hosts do
                    String range = request.getHeader("Range");
                    // Takes the first number in the header, so "bytes=4096-" gives 4096. With no
                    // header the whole file is sent from 0.
                    int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
                    // A ranged request gets 206 and the remaining 65536 - from zero bytes, so a
                    // resume from 4096 receives 61440 bytes. The Content-Range always ends at
                    // 65535 of 65536.
                    return new MockResponse().setResponseCode(range == null ? 200 : 206)
                            .setHeader("Content-Type", "application/octet-stream")
                            .setHeader("Content-Range", "bytes " + from + "-65535/65536")
                            .setBody(new Buffer().write(new byte[65536 - from]));
                }
                return new MockResponse().setBody(PAGE);
            }
        });
        server.start();
        // The StatFs for "/" reports 100000 blocks of each kind.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000); // free space for Aria's check
        // config answers every lookup with "2468", the code the unlock test later types.
        FirstActivity.config = map("2468");
        FirstActivity.lanzou = new ArrayList<>();
        FirstActivity.lanzou.add(map("lanzou"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static HashMap<String, Object> map(Object value) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("", value);
        return m;
    }

    private static <T extends Activity> T start(Class<T> cls, String extra) {
        // The class name is set so the intent carries a component.
        Intent intent = new Intent().setClassName("com.app.appdetail", cls.getName()).putExtra("", extra);
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        // 300 ms of looper time for the screen's first load.
        AppRunner.idle(300);
        return a;
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // An explicit start gives its short class name, a component-less intent gives "VIEW " plus
        // its URL, and no start gives null. The intent is removed from the queue.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getShortClassName() : "VIEW " + i.getData();
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppRunner.idle(300);
    }

    private static boolean queued(Context c, String url) {
        // True when Aria's task list holds a task keyed by exactly this url.
        for (AbsEntity e : Aria.download(c).getTotalTaskList()) {
            if (url.equals(e.getKey())) return true;
        }
        return false;
    }

    // Details, recommendations (also from an empty list), the page fetch, the download through the web view
    @Test
    public void appDetails() throws Exception {
        ArrayList<HashMap<String, Object>> apps = new ArrayList<>();
        // Seven apps serialised to JSON form the only extra, so one string feeds both the name and
        // the recommendation list.
        for (int i = 0; i < 7; i++) apps.add(map("app" + i));
        String json = new Gson().toJson(apps);
        AppDetailsActivity a = start(AppDetailsActivity.class, json);
        assertEquals(json, a.binding.name.getText().toString());
        // Only 5 of the 7 apps become recommendations, and an empty JSON array gives none.
        assertEquals(5, a.binding.rv.getAdapter().getItemCount());
        assertEquals(0, start(AppDetailsActivity.class, "[]").binding.rv.getAdapter().getItemCount());

        // the page URL as a non-hidden extra would carry it; the download button's fetch fills the web view
        String page = server.url("/page").toString();
        // The extra is replaced with the page URL, so the download click fetches that page.
        a.setIntent(new Intent().putExtra("", page));
        a.binding.download.performClick();
        // Waits until the web view's last loaded content is PAGE twice over.
        AppRunner.until(() -> (PAGE + PAGE).equals(shadowOf(a.binding.webview).getLastLoadedUrl()));
        assertEquals(PAGE + PAGE, shadowOf(a.binding.webview).getLastLoadedUrl());
        String file = server.url("/app.bin").toString();
        // A download with a MIME type and a length. The positive button queues it in Aria and
        // opens DownActivity.
        shadowOf(a.binding.webview).getDownloadListener().onDownloadStart(file, "", "", "application/octet-stream", 65536);
        AppRunner.idle(300);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(".DownActivity", next(a));
        assertTrue(queued(a, file));
        // A second download without type or length. Here the negative button hands the URL to a
        // VIEW intent.
        shadowOf(a.binding.webview).getDownloadListener().onDownloadStart(file, "", "", "", 0);
        AppRunner.idle(300);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("VIEW " + file, next(a));

        // the details fetch fills the download label, the description and its picture
        Method initData = AppDetailsActivity.class.getDeclaredMethod("initData");
        initData.setAccessible(true);
        initData.invoke(a);
        AppRunner.until(() -> PAGE.equals(a.binding.download.getText().toString()) && a.binding.info.getText().toString().contains("About"));
        assertEquals(PAGE, a.binding.download.getText().toString());
        // The HTML is shown as text, and trim drops the whitespace around it.
        assertEquals("About the app", a.binding.info.getText().toString().trim());
        AppRunner.describe(a);
        AppRunner.screenshot(a, "browser-app-details");
    }

    // The unlock gate refuses an empty and a wrong code; the config's code writes the marker the details check
    @Test
    public void unlockGate() throws Exception {
        // Setting the lanzou value to "" sends the download button to TaskActivity instead of
        // downloading.
        FirstActivity.lanzou.get(0).put("", "");
        FirstActivity.task = new ArrayList<>();
        // Two task entries, which give the two list rows checked below.
        FirstActivity.task.add(map("task one"));
        FirstActivity.task.add(map("task two"));
        AppDetailsActivity d = start(AppDetailsActivity.class, "[]");
        d.binding.download.performClick();
        assertEquals(".TaskActivity", next(d));

        TaskActivity t = start(TaskActivity.class, "");
        assertEquals(2, t.binding.rv.getAdapter().getItemCount());
        // The marker path joins the files directory and the code with no separator.
        File marker = new File(t.getFilesDir() + "2468");
        // The first click has an empty field and the second a wrong code. Each shows one toast,
        // and neither finishes the screen nor writes the marker.
        t.binding.button1.performClick();
        t.binding.searchEdit.setText("1357");
        t.binding.button1.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(t.isFinishing() || marker.exists());
        AppRunner.describe(t);
        AppRunner.screenshot(t, "browser-task");
        // The code from config closes the screen and creates the marker file.
        t.binding.searchEdit.setText("2468");
        t.binding.button1.performClick();
        assertTrue(t.isFinishing() && marker.isFile());

        // With the marker present, the details download starts no activity.
        d.binding.download.performClick();
        AppRunner.idle(300);
        assertEquals(null, next(d));
    }

    // A real Aria download from the local server, listed and updated by its events; the menu clears the list
    @Test
    public void downloads() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The file goes under the app's external files directory; ignoreCheckPermissions turns off
        // Aria's permission check.
        File file = new File(c.getExternalFilesDir(null), "f.bin");
        String url = server.url("/f.bin").toString();
        // create queues the task before DownActivity opens, so the screen lists it from Aria's
        // records and updates it from its events.
        Aria.download(c).load(url).ignoreCheckPermissions().setFilePath(file.getPath()).create();
        DownActivity d = start(DownActivity.class, "");
        // Waits for all 65536 bytes on disk and the first row reading 100%.
        AppRunner.until(() -> file.length() == 65536 && d.binding.rv.getChildCount() > 0
                && "100%".equals(ItemDownBinding.bind(d.binding.rv.getChildAt(0)).percent.getText().toString()));
        assertEquals(65536, file.length());
        ItemDownBinding row = ItemDownBinding.bind(d.binding.rv.getChildAt(0)); // newest first
        assertEquals("f.bin", row.name.getText().toString());
        assertEquals("100%", row.percent.getText().toString());
        AppRunner.describe(d);
        AppRunner.screenshot(d, "browser-downloads");

        // iconCard opens the menu whose entries are in switchRv.
        d.binding.iconCard.performClick();
        AppRunner.idle(300);
        // both item names are "" today, so a click runs both branches: the first (keep files) clears the tasks
        d.binding.switchRv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waits until both the adapter and Aria's task list are empty.
        AppRunner.until(() -> d.binding.rv.getAdapter().getItemCount() == 0 && !queued(d, url));
        assertEquals(0, d.binding.rv.getAdapter().getItemCount());
        assertFalse(queued(d, url));
    }

    // The browser loads the intent's page, goes back in it, and its download dialog (VIEW, Aria)
    @Test
    public void browser() throws Exception {
        String page = server.url("/page").toString();
        BrowserActivity b = start(BrowserActivity.class, page);
        // mAgentWeb holds the WebView, whose shadow records loads, back calls and the download
        // listener.
        WebView web = b.mAgentWeb.getWebCreator().getWebView();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The title shows the URL that was loaded.
        assertEquals(page, b.binding.title.getText().toString());
        // With history present, back goes back in the page and leaves the activity open.
        shadowOf(web).setCanGoBack(true);
        b.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(b.isFinishing());

        String file = server.url("/b.bin").toString();
        // Content-Disposition names the file b.bin. The negative button sends the URL to a VIEW
        // intent.
        shadowOf(web).getDownloadListener().onDownloadStart(file, "", "attachment; filename=\"b.bin\"", "application/octet-stream", 65536);
        AppRunner.idle(300);
        AppRunner.describe(b);
        AppRunner.screenshot(b, "browser-download-dialog");
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("VIEW " + file, next(b));
        // Without type or length, the positive button queues the file in Aria and opens
        // DownActivity.
        shadowOf(web).getDownloadListener().onDownloadStart(file, "", "", "", 0);
        AppRunner.idle(300);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(".DownActivity", next(b));
        assertTrue(queued(b, file));
        // a '%' in the file name that starts no escape: the name is kept as given
        String sale = server.url("/c.bin").toString();
        // The queued check below looks the task up by this new URL.
        shadowOf(web).getDownloadListener().onDownloadStart(sale, "", "attachment; filename=\"50%off.bin\"", "application/octet-stream", 0);
        AppRunner.idle(300);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(".DownActivity", next(b));
        assertTrue(queued(b, sale));
        // copy: the clipboard is asked for under a hidden name ("" today), so the test offers it there
        ClipboardManager clipboard = (ClipboardManager) b.getSystemService(Context.CLIPBOARD_SERVICE);
        ((ShadowContextImpl) Shadow.extract(b.getBaseContext())).setSystemService("", clipboard);
        shadowOf(web).getDownloadListener().onDownloadStart(file, "", "", "", 0);
        AppRunner.idle(300);
        // The neutral button copies the download URL to the clipboard.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(file, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With no history left, back finishes the activity.
        shadowOf(web).setCanGoBack(false);
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }
}

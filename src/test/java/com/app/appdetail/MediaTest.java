/*
 * Hosts each search tab (music, wallpapers, stickers and the app sources) in turn inside one
 * FragmentActivity. A MockWebServer answers by request path: fixed JSON or text for the known
 * paths, real PNG bytes for .png paths so Glide can decode them, and a 404 for everything else,
 * which is how the tests make refreshes fail. host replaces the previous tab, so that tab's view
 * is destroyed. settle waits until the SmartRefreshLayout has closed after a refresh or load-more.
 * srl and rv reach the views through the binding root, and clickItem clicks a row and returns the
 * intent it started.
 */
package com.app.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.fgrjk.base.BaseFragment;
import com.app.fgrjk.fragment.HlxAppFragment;
import com.app.fgrjk.fragment.HlxSqAppFragment;
import com.app.fgrjk.fragment.MusicOneFragment;
import com.app.fgrjk.fragment.MusicOneRefreshCallback;
import com.app.fgrjk.fragment.MusicTwoFragment;
import com.app.fgrjk.fragment.StickerFragment;
import com.app.fgrjk.fragment.VxatAppFragment;
import com.app.fgrjk.fragment.WallFragment;
import com.google.android.material.slider.Slider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

// Music, pictures and app sources: each SearchActivity tab hosted alone with a keyword. Every hidden string
// (URL parts, JSON keys, extra keys) is "" today, so the data uses "" keys and a URL reaches the server only where the keyword stands first in it.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {
    private MockWebServer server;
    private FragmentActivity activity;
    /**
     * A real PNG encoded once per test and served for every .png path.
     */
    private byte[] png;

    @Before
    public void setUp() throws Exception {
        // A 60x90 bitmap filled with one colour, compressed at quality 100, is enough for the
        // image loader to decode.
        Bitmap picture = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(70, 110, 190));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        png = bytes.toByteArray();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The path includes the query string, so "/wall?q=0" and "/wall?q=30" are told
                // apart exactly.
                String path = request.getPath();
                // Offsets 0 and 30 give three and two pictures, and any other offset (60) falls to
                // a 404. vxat pages 1 and 2 give "ab" and "c", and page 3 gets a 404. Every hlx
                // request gets two entries with large numeric values.
                String body = path.startsWith("/play") ? "{\"\":\"" + server.url("/song.mp3") + "\"}"
                        : path.equals("/wall?q=0") ? "{\"\":{\"\":[{\"\":\"" + server.url("/w1.png") + "\"},{\"\":\"" + server.url("/w2.png") + "\"},{\"\":\"" + server.url("/w3.png") + "\"}]}}"
                        : path.equals("/wall?q=30") ? "{\"\":{\"\":[{\"\":\"" + server.url("/w4.png") + "\"},{\"\":\"" + server.url("/w5.png") + "\"}]}}"
                        : path.equals("/vxat?q=1") ? "ab" : path.equals("/vxat?q=2") ? "c"
                        : path.startsWith("/hlx") ? "{\"\":[{\"\":1700000000000},{\"\":1600000000000}]}" : null;
                // A known path gets its body, a .png path gets the image bytes, and anything else
                // gets a 404.
                return body != null ? new MockResponse().setBody(body)
                        : path.endsWith(".png") ? new MockResponse().setBody(new okio.Buffer().write(png)) : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // One activity for the whole test, so each host call swaps the tab in the same container.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private <F extends BaseFragment<?>> F host(F fragment) {
        // replace removes the tab that was there, destroying its view; the music test relies on
        // that to see the first player end.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        settle(fragment); // first resume: the pull-to-refresh runs
        return fragment;
    }

    // Lets a refresh or load-more start, then waits until its HTTP answer has closed it
    private static void settle(BaseFragment<?> fragment) {
        AppRunner.idle(1000);
        AppRunner.until(() -> srl(fragment).getState() == RefreshState.None);
    }

    private static SmartRefreshLayout srl(BaseFragment<?> fragment) {
        // The binding's root view is the refresh layout itself.
        return (SmartRefreshLayout) fragment.binding.getRoot();
    }

    private static RecyclerView rv(BaseFragment<?> fragment) {
        return (RecyclerView) srl(fragment).findViewById(com.app.appdetail.R.id.rv);
    }

    private Intent clickItem(BaseFragment<?> fragment, int position) {
        // getChildAt counts laid-out children, which matches the adapter position only while the
        // list sits at its top with that row on screen.
        rv(fragment).getChildAt(position).performClick();
        // peekNextStartedActivity does not consume the intent, so the wait leaves it in place for
        // the getNextStartedActivity call below.
        AppRunner.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void music() throws Exception {
        MusicOneFragment one = host(new MusicOneFragment("kw"));
        // the page URL starts with the page number, so the list request fails and the refresh closes
        assertEquals(RefreshState.None, srl(one).getState());
        // No list answer ever arrived, so no adapter was set.
        assertNull(rv(one).getAdapter());
        // the list answer as the refresh callback gets it: one track whose "" key holds its info URL
        new MusicOneRefreshCallback(one, one.binding).onSuccess(200, "{\"\":[{\"\":\"" + server.url("/play") + "\"}]}");
        AppRunner.idle(1000);
        // load more: its URL starts with the page number too, so it fails and gives its page back; then its answer as its callback gets it
        srl(one).autoLoadMore();
        settle(one);
        Field page = MusicOneFragment.class.getDeclaredField("pageIndex");
        page.setAccessible(true);
        // After the failed load-more the page index is back at 0.
        assertEquals(0, page.get(one));
        // The nested class named $2 has no name to call, so it is reached by reflection; its only
        // constructor gets the fragment, 1 and the binding.
        Constructor<?> more = Class.forName(MusicOneFragment.class.getName() + "$2").getDeclaredConstructors()[0];
        more.setAccessible(true);
        // inserts records insert notifications as "start+count"; "[1+1]" means one row added at
        // position 1, after the existing track.
        List<String> inserted = AppRunner.inserts(rv(one));
        ((util.ResponseCallback) more.newInstance(one, 1, one.binding)).onSuccess(200, "{\"\":[{\"\":\"" + server.url("/play2") + "\"}]}");
        AppRunner.idle(500);
        assertEquals("[1+1]", inserted.toString());
        assertEquals(2, rv(one).getAdapter().getItemCount());
        assertEquals(2, rv(one).getChildCount());
        // ShadowMediaPlayer prepares only data sources with registered media info; this one lasts
        // 60000 ms and takes 0 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/song.mp3").toString()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The click fetches /play, gets the song URL under "", and starts playback; the wait
        // continues until the slider has moved at least 1000 ms in.
        rv(one).getChildAt(0).performClick();
        AppRunner.until(() -> one.seekBar != null && one.mediaPlayer.isPlaying() && one.seekBar.getValue() >= 1000);
        AppRunner.describe(activity);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(one.mediaPlayer.isPlaying());
        Slider slider = one.seekBar;
        // The slider's upper bound is the track's 60000 ms duration.
        assertEquals(60000f, slider.getValueTo(), 0);
        assertTrue("slider follows the track", slider.getValue() >= 1000);
        // button1 closes the sheet, and playback stops with it.
        sheet.findViewById(com.app.appdetail.R.id.button1).performClick();
        AppRunner.idle(500);
        assertFalse(sheet.isShowing());
        assertFalse(one.mediaPlayer.isPlaying());

        // the second source POSTs to a hidden URL (""): the refresh fails and closes
        MusicTwoFragment two = host(new MusicTwoFragment("kw"));
        assertEquals(RefreshState.None, srl(two).getState());
        // a tab's view that goes takes its player along
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(one.mediaPlayer).getState());
        activity.getSupportFragmentManager().beginTransaction().remove(two).commitNow();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(two.mediaPlayer).getState());
    }

    @Test
    public void pictures() throws Exception {
        // The URL ends in "q=", so the offset is appended last and reaches the server; the first
        // load asks for offset 0.
        WallFragment wall = host(new WallFragment(server.url("/wall?q=").toString(), false));
        RecyclerView list = rv(wall);
        // false gives three grid columns, and true gives two.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(3, list.getAdapter().getItemCount());
        // load more asks for the next offset and adds to the list
        List<String> inserted = AppRunner.inserts(list);
        srl(wall).autoLoadMore();
        settle(wall);
        AppRunner.describe(activity);
        // The next offset is 30, taken after the first page.
        assertEquals("/wall?q=30", lastPath());
        assertEquals("[3+2]", inserted.toString());
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(5, list.getChildCount());
        // Glide's cross-fade starts at the first draw: draw once, let it run, then take the picture
        list.draw(new android.graphics.Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        AppRunner.idle(500);
        AppRunner.screenshot(activity, "media-wall");
        // Row 3 is the first picture of the second page, w4.
        Intent open = clickItem(wall, 3);
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(server.url("/w4.png").toString(), open.getStringExtra(""));
        // the next offset fails: a second try asks for the same one
        assertTrue(srl(wall).autoLoadMore());
        settle(wall);
        assertTrue(srl(wall).autoLoadMore());
        settle(wall);
        // lastPath keeps the last wall request, so q=60 after two tries shows that the failed
        // offset was not skipped.
        assertEquals("/wall?q=60", lastPath());

        WallFragment wall2 = host(new WallFragment(server.url("/wall?q=").toString(), true));
        assertEquals(2, ((GridLayoutManager) rv(wall2).getLayoutManager()).getSpanCount());
        assertEquals(3, rv(wall2).getAdapter().getItemCount());
        List<String> inserted2 = AppRunner.inserts(rv(wall2));
        assertTrue(srl(wall2).autoLoadMore());
        settle(wall2);
        assertEquals("[3+2]", inserted2.toString());
        assertEquals(5, rv(wall2).getAdapter().getItemCount());

        // stickers: the URL starts with the offset, the request fails and the refresh closes
        StickerFragment sticker = host(new StickerFragment("kw"));
        assertEquals(RefreshState.None, srl(sticker).getState());
    }

    private String lastPath() throws InterruptedException {
        // Drains every recorded request, waiting up to 100 ms for each, and keeps the last one
        // whose path starts with "/wall?"; picture loads are skipped. It returns null if no wall
        // request is waiting, and later calls see only newer requests.
        String path = null;
        for (RecordedRequest r; (r = server.takeRequest(100, java.util.concurrent.TimeUnit.MILLISECONDS)) != null; ) {
            path = r.getPath().startsWith("/wall?") ? r.getPath() : path;
        }
        return path;
    }

    @Test
    public void appSources() throws Exception {
        // The URL ends in "q=", so the page number follows it; page 1 answers "ab", which gives
        // two apps.
        VxatAppFragment vxat = host(new VxatAppFragment(server.url("/vxat?q=").toString()));
        // with "" markers the page is cut into its characters, one app each
        assertEquals(2, rv(vxat).getAdapter().getItemCount());
        List<String> inserted = AppRunner.inserts(rv(vxat));
        // Page 2 answers "c", so one app is inserted at position 2, giving "[2+1]".
        srl(vxat).autoLoadMore();
        settle(vxat);
        assertEquals("[2+1]", inserted.toString());
        assertEquals(3, rv(vxat).getAdapter().getItemCount());
        // page 3 fails: the page number goes back for the next try
        assertTrue(srl(vxat).autoLoadMore());
        settle(vxat);
        Field page = VxatAppFragment.class.getDeclaredField("page");
        page.setAccessible(true);
        // page is an int here, and it stays 2 after page 3 failed.
        assertEquals(2, page.get(vxat));
        AppRunner.describe(activity);
        AppRunner.screenshot(activity, "media-vxat");
        Intent open = clickItem(vxat, 0);
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("aa", open.getStringExtra(""));

        HlxAppFragment hlx = host(new HlxAppFragment(server.url("/hlx?k=").toString()));
        // The /hlx answer holds two entries, so two rows.
        assertEquals(2, rv(hlx).getAdapter().getItemCount());
        // The numeric value comes back as a double, and Java prints 1700000000000.0 in scientific
        // form as "1.7E12".
        assertEquals("1.7E12", clickItem(hlx, 0).getStringExtra(""));
        // load more puts the offset first in the URL: it fails and closes
        srl(hlx).autoLoadMore();
        settle(hlx);
        assertEquals(RefreshState.None, srl(hlx).getState());
        assertEquals(2, rv(hlx).getAdapter().getItemCount());

        HlxSqAppFragment sq = host(new HlxSqAppFragment(server.url("/hlx?k=").toString()));
        assertEquals(2, rv(sq).getAdapter().getItemCount());
        AppRunner.describe(activity);
        // The same answer in the second hlx source; row 1 holds 1600000000000, printed as
        // "1.6E12".
        assertEquals("1.6E12", clickItem(sq, 1).getStringExtra(""));
    }
}

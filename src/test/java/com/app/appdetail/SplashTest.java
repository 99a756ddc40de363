/*
 * Robolectric tests for the splash screen FirstActivity and the MainActivity it leads to, fed
 * through FirstActivity's static config map and lists. Those fields are static and outlive each
 * activity, so setUp replaces them before every test and each test fills only what it needs, with
 * entry() building the rows. Listener classes such as TimerRunnable are run by hand rather than
 * through timers or touches, and a loopback MockWebServer supplies a link for rows that open a
 * page.
 */
package com.app.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.fgrjk.fragment.FourFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;

import listener.SearchTextClickListener;
import listener.SwitchButtonClickListener;
import listener.TimerRunnable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

// Splash, main screen, fourth tab. Every config key is "" at run time
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Fresh collections each time: the static fields keep whatever an earlier test put in
        // them, and the row counts asserted later assume they start empty.
        FirstActivity.config = new HashMap<>();
        FirstActivity.fourItem = new ArrayList<>();
        FirstActivity.inform = new ArrayList<>();
        FirstActivity.banner = new ArrayList<>();
        FirstActivity.homeTools = new ArrayList<>();
        FirstActivity.lanzou = new ArrayList<>();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds one list row: a map holding the value under the empty key.
     */
    private static HashMap<String, Object> entry(Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("", value);
        return map;
    }

    @Test
    public void splashShowsLoadingThenLeavesWhenTheConfigRequestFails() {
        // Only create() runs, so the loading dialog shown there can be checked before start or
        // resume.
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).create().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNotNull(loading.findViewById(R.id.progress));
        AppRunner.idle(500); // the config URL is a hidden string (""): the request fails
        AppRunner.describe(activity);
        assertFalse(loading.isShowing());
        assertTrue(activity.isFinishing()); // one try only (MAX_TRIES = 1): no retry dialog, the app closes
    }

    @Test
    public void splashCountDownImageClickAndSkip() {
        // This non-empty config value is what the splash image opens when clicked, checked at the
        // intent below.
        FirstActivity.config.put("", "page");
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).create().get();
        ShadowActivity shadow = shadowOf(activity);
        // With duration 2 one tick shows 1 on the count-down button, and the next tick reaches 0
        // and moves on to MainActivity.
        activity.duration = 2;
        // The runnable is run by hand, one tick per call, instead of waiting on a timer.
        new TimerRunnable(activity).run();
        assertEquals("1", activity.binding.materialbutton1.getText().toString());
        new SwitchButtonClickListener(0, activity).onClick(activity.binding.image);
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // MainActivity start.
        Intent link = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("page", link.getDataString());
        new TimerRunnable(activity).run(); // count-down reaches 0
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second splash, since the first is already finishing: the skip listener with 2 goes to
        // MainActivity without any count-down.
        FirstActivity other = Robolectric.buildActivity(FirstActivity.class).create().get();
        new SearchTextClickListener(2, other).onClick(other.binding.materialbutton1);
        assertEquals(MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void mainScreenSheetsTabsAndBackTwice() throws Exception {
        String link = server.url("/item").toString();
        server.enqueue(new MockResponse().setResponseCode(404));
        FirstActivity.config.put("", "x");
        FirstActivity.fourItem.add(entry(link));
        for (ArrayList<HashMap<String, Object>> list : java.util.Arrays.asList(FirstActivity.inform,
                FirstActivity.banner, FirstActivity.homeTools, FirstActivity.lanzou)) list.add(entry(link)); // as the config fills them
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.idle(300);
        String shown = AppRunner.describe(activity);
        assertTrue(shown, shown.contains("dialog BottomSheetDialog (showing): [x] [x] [x] [x] [x]")); // inform and update sheets
        AppRunner.screenshot(activity, "splash-main");
        // The first bottom sheet in show order is taken as the inform sheet; getShownDialogs lists
        // dialogs in the order they were shown.
        BottomSheetDialog inform = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BottomSheetDialog && inform == null) inform = (BottomSheetDialog) dialog;
        }
        inform.findViewById(R.id.button1).performClick();
        // The inform sheet's first button opens the config value x, not the row's link.
        assertEquals("x", shadowOf(activity).getNextStartedActivity().getDataString());

        // The profile item maps to page 3; the idle gives the pager time to attach that page's
        // fragment before it is looked up.
        activity.binding.navigation.setSelectedItemId(R.id.nav_profile);
        AppRunner.idle(300);
        assertEquals(3, activity.binding.viewpager.getCurrentItem());
        RecyclerView rv = null;
        // rv stays null if that page was not attached, and the count check below then fails with a
        // NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FourFragment) rv = ((FourFragment) f).binding.rv;
        }
        assertEquals(1, rv.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition gives null until the list is laid out, so this needs
        // the idle above.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link, open.getDataString());

        // The store item maps to page 2; no idle is needed because only the selected index is
        // checked.
        activity.binding.navigation.setSelectedItemId(R.id.nav_store);
        assertEquals(2, activity.binding.viewpager.getCurrentItem());
        activity.onBackPressed(); // the notices tab has no web view: first press only warns
        // One toast and the activity stays open; the second press below finishes it.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyConfigHidesInformSheetAndUpdateButtons() {
        FirstActivity.config.put("", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.idle(300);
        AppRunner.describe(activity);
        // With an empty value exactly one bottom sheet is shown, and its image card and all three
        // buttons are GONE.
        int sheets = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BottomSheetDialog) {
                sheets++;
                assertEquals(View.GONE, dialog.findViewById(R.id.image_card).getVisibility()); // the update sheet
                for (int id : new int[]{R.id.button1, R.id.button2, R.id.button3}) {
                    assertEquals(View.GONE, dialog.findViewById(id).getVisibility());
                }
            }
        }
        assertEquals(1, sheets);
    }

    @Test
    public void storagePermissionDenied() {
        FirstActivity.config.put("", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.idle(300);
        AlertDialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The last AlertDialog shown is taken as the prompt; its second button starts the
            // request.
            if (d instanceof AlertDialog) dialog = (AlertDialog) d;
        }
        ShadowActivity shadow = shadowOf(activity);
        String[] asked = {""}; // the permission name is a hidden string
        // The reply has the shape the platform's permission flow returns: the names asked and one
        // result each, where -1 is PackageManager.PERMISSION_DENIED.
        Intent denied = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1});

        // denied once: the app says so
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale("", true);
        dialog.findViewById(R.id.button2).performClick();
        AppRunner.idle(200);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.intent.getAction());
        shadow.receiveResult(request.intent, Activity.RESULT_OK, denied);
        AppRunner.idle(200);
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadow.getNextStartedActivityForResult());

        // denied for good: the app opens its settings page
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale("", false);
        dialog.findViewById(R.id.button2).performClick();
        AppRunner.idle(200);
        request = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(request.intent, Activity.RESULT_OK, denied);
        AppRunner.idle(200);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(1025, settings.requestCode);
        AppRunner.describe(activity);
    }
}

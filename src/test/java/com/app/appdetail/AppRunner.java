/*
 * Test helper for Robolectric. It moves the paused main looper forward while real worker threads
 * run, records adapter inserts, and prints or draws what an activity shows. Tests call idle or
 * until after starting work, so answers posted to the main looper get run. describe both prints
 * its text and returns it for assertions to search.
 */
package com.app.appdetail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

// Drives the main looper and reports what the screen shows
public final class AppRunner {
    private AppRunner() {
    }

    // Runs the main looper for ms of app time, giving worker threads real time between steps
    public static void idle(long ms) {
        // Each step sleeps 20 ms of real time, then advances the looper clock by 100 ms. idle(300)
        // is three steps, about 60 ms real. Any ms from 1 to 100 still gives one step, and 0 gives
        // none.
        for (long t = 0; t < ms; t += 100) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and stepping continues.
                Thread.currentThread().interrupt();
            }
            // Runs every task due within the next 100 ms of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    // The item ranges the list is told were inserted
    public static List<String> inserts(RecyclerView list) {
        // The observer is added now, so only inserts made after this call are recorded. The
        // returned list fills as they happen and is never unregistered.
        List<String> ranges = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Recorded as start+count, for example one row inserted at position 2 gives "2+1".
                ranges.add(start + "+" + count);
            }
        });
        return ranges;
    }

    // Runs the main looper until done holds, for at most ten seconds
    public static void until(BooleanSupplier done) {
        // The deadline is ten seconds of wall-clock time, and done is checked before each step. On
        // timeout the loop just ends without failing, leaving the caller's assertions to report
        // it.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle(100);
        }
    }

    // The activity, its visible texts, the shown dialogs, the latest toast and the next started activity
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("activity: ").append(activity.getClass().getSimpleName())
                .append(activity.isFinishing() ? " (finishing)" : "");
        out.append("\n  texts:");
        texts(activity.getWindow().getDecorView(), out);
        // The shown-dialog list can hold dialogs that have since been closed, hence the showing or
        // dismissed label. Dialogs without a window are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null) {
                out.append("\n  dialog ").append(dialog.getClass().getSimpleName())
                        .append(dialog.isShowing() ? " (showing):" : " (dismissed):");
                texts(dialog.getWindow().getDecorView(), out);
            }
        }
        out.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        // peek leaves the intent queued, so a later getNextStartedActivity still returns it.
        // Explicit intents print their short class name, others their action and data.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        out.append("\n  next activity: ").append(next == null ? null : next.getComponent() != null
                ? next.getComponent().getShortClassName() : next.getAction() + " " + next.getData());
        System.out.println(out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so texts come out in layout order, for example "[d]
            // [Close] [Copy]".
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    // Draws the activity's window into target/<name>.png (needs @GraphicsMode(NATIVE) on the test)
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Both sizes are at least 1, so a window not yet laid out still gets a bitmap, since
        // createBitmap rejects zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The build.dir system property picks the folder, target when unset. The folder must
        // already exist or the stream fails to open.
        File file = new File(System.getProperty("build.dir", "target"), name + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
        return file;
    }
}

/*
 * Resolves the launcher activity from the manifest through the package manager, starts it with the
 * launcher intent, waits, then reports and screenshots what it shows and checks that it is the
 * splash.
 */
package com.app.appdetail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// README's start command: launches the manifest's launcher activity and reports what it shows
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.app.appdetail");
        // get(0) throws if no activity answers the launcher intent.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
        String shown = AppRunner.describe(activity);
        // The wait comes from the start.millis system property, 5000 ms when it is unset or not a
        // number.
        AppRunner.idle(Long.getLong("start.millis", 5000));
        shown = AppRunner.describe(activity);
        AppRunner.screenshot(activity, "start");
        assertTrue(shown, shown.contains("activity: FirstActivity"));
    }
}

/*
 * Walks the app's own start sequence in Robolectric. The first launcher entry in the manifest is
 * resolved to a real activity class, which is built and brought through setup. Each activity that
 * screen starts is built the same way, until a screen starts nothing. For every screen the walk
 * prints whether it finished and the title of any dialog still showing.
 */
package com.raltevia.privacy.locked;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host: Robolectric creates MyApplication and the launcher activity from the
 * manifest, and the app goes on by itself, each screen it opens printed, until it waits for the user.
 * Run it with: mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first launcher match is taken; for an activity-alias, targetActivity is set, and
        // only the target names a class that Class.forName can load.
        ActivityInfo alias = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo;
        String target = alias.targetActivity != null ? alias.targetActivity : alias.name;
        System.out.println("Launcher: " + alias.name + " -> " + target);
        Intent intent = new Intent(launcher).setClassName(app, target);
        while (intent != null) {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Idling the main looper runs work the screen posted during setup, so a finish or a
            // started activity is visible before the step moves on.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : " (showing)"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog can return a dialog from an earlier screen, so a dialog is printed
            // only while it is still showing.
            if (dialog != null && dialog.isShowing()) {
                // A custom dialog layout may have no title view, hence the null check.
                TextView title = dialog.findViewById(android.R.id.title);
                System.out.println("Dialog: " + dialog.getClass().getSimpleName() + (title != null ? " \"" + title.getText() + "\"" : ""));
            }
            // This is null when the screen started nothing, which ends the loop at the screen that
            // waits for the user.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }
}

/*
 * Base class for the app's Robolectric tests. Before each test it takes the new application, marks
 * preferences for reload, rebuilds the vault database holder, clears EventBus's default bus and
 * empties the task manager's queues. The helpers run the main looper, launch the screens the app
 * asked for, and store a user already past set-up.
 */
package com.raltevia.privacy.locked;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import app.cache.task.TaskManager;
import app.prefs.PreferenceUtils;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.PasswordRecord;

/**
 * Base of the app's tests. Robolectric creates MyApplication for each test, but the app's
 * singletons outlive it inside one class loader: they are pointed at the new application here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public Application app;

    @Before
    public void resetSingletons() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Makes PreferenceUtils read preferences again instead of reusing values cached from the
        // previous application.
        PreferenceUtils.needsRefresh = true;
        VaultDatabaseHolder.instance = null;
        // With the instance dropped, getInstance builds a new holder, and init opens the database
        // for the current application.
        VaultDatabaseHolder.getInstance().init();
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // defaultInstance is a private static field, so reflection clears it. EventBus.getDefault
        // then builds a new bus without the previous test's subscribers.
        bus.set(null, null);
        TaskManager.getInstance().encryptTasks.clear();
        TaskManager.getInstance().clearDecryptTasks();
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds (background tasks report there). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Waits up to 500 rounds of 10 ms, about five seconds. It returns quietly on timeout, so
        // callers must assert the condition themselves.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The controller of the screen that launch created last, to pause, stop or destroy it. */
    public static ActivityController<? extends Activity> launched;

    /** Creates, starts and resumes the screen an intent asks for. */
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; an intent with no component makes
        // getComponent null.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup drives the screen through create, start, post-create, resume and visible.
        launched = Robolectric.buildActivity(type, intent).setup();
        T activity = (T) launched.get();
        idle();
        return activity;
    }

    /** A user past set-up with no lock and the given unlock code: HomeActivity.start opens home itself. */
    public HomeActivity openHome(String unlockCode) throws Exception {
        PasswordRecord record = new PasswordRecord();
        record.status = "1";
        record.lockType = -1;
        record.email = "a@b.co";
        record.unlockCode = unlockCode;
        VaultDatabaseHolder.getInstance().getDatabase().passwordDao().insert(record);
        HomeActivity.start(app);
        return launch(nextStarted());
    }

    /** The next screen the app asked to start, or null. */
    public Intent nextStarted() {
        // Each call removes the intent it returns, so successive calls take started screens in the
        // order they were started.
        return shadowOf(app).getNextStartedActivity();
    }
}

/*
 * Holds state for the whole process, created once per app process. onCreate publishes the
 * instance, prepares the vault folders and the database, and tracks every activity through
 * lifecycle callbacks so that closeAll can finish them all together. The shake and screen-off
 * triggers call closeAll; each setter tears down the old watcher before making a new one, and
 * onCreate applies both from the saved settings.
 */
package com.raltevia.privacy.locked;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.base.AppHolder;
import app.prefs.PreferenceUtils;
import app.prefs.ShakeDetector;
import app.vault.db.VaultDatabaseHolder;
import app.vault.screen.ScreenStateMonitor;
import app.vault.storage.VaultPaths;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    public static MyApplication instance;

    /** The store page the rate dialog opens. */
    public String storeLink;
    /** Set when the folder list must be read again; VaultFragment clears it after reloading. */
    public boolean needRefresh;

    /** Every screen of the app that is created and not yet destroyed. */
    public List<Activity> activities = new ArrayList<>();
    /**
     * Null while shake-to-close is off; replaced on each call to setShakeCloseEnabled.
     */
    public ShakeDetector shakeDetector;
    public ScreenStateMonitor screenMonitor;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppHolder.setApplication(this);
        storeLink = "market://details?id=" + getPackageName();
        VaultPaths.initVaultDirs(this, false);
        // The database holder is set up here, before any activity of the process is created.
        VaultDatabaseHolder.getInstance().init();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) { }

            @Override
            public void onActivityResumed(Activity activity) { }

            @Override
            public void onActivityPaused(Activity activity) { }

            @Override
            public void onActivityStopped(Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        });
        // the keys SecurityActivity's settings store them under
        setShakeCloseEnabled(PreferenceUtils.getBoolean("setting_shake_close", false));
        setScreenCloseEnabled(PreferenceUtils.getBoolean("setting_screen_close", false));
    }

    /** Ends every open screen of the app. */
    public void closeAll() {
        // The loop runs over a copy, so removals by onActivityDestroyed cannot change the list
        // while it is being read.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /** While on, shaking the device (or turning it face down) closes the app. */
    public void setShakeCloseEnabled(boolean enabled) {
        // Unregistering the old detector first keeps a repeated call from leaving two detectors
        // active.
        if (shakeDetector != null) {
            shakeDetector.unregister();
            shakeDetector = null;
        }
        // With enabled false, the method only removes any old detector.
        if (enabled) {
            shakeDetector = new ShakeDetector(this);
            shakeDetector.setListener(this::closeAll);
        }
    }

    /** While on, turning the screen off closes the app. */
    public void setScreenCloseEnabled(boolean enabled) {
        if (screenMonitor != null) {
            screenMonitor.unregister();
            screenMonitor = null;
        }
        if (enabled) {
            screenMonitor = new ScreenStateMonitor(this);
            screenMonitor.setListener(new ScreenStateMonitor.ScreenListener() {
                @Override
                public void onUserPresent() { }

                @Override
                public void onScreenOn() { }

                @Override
                public void onScreenOff() {
                    // Only screen-off acts; turning the screen on or unlocking does nothing here.
                    closeAll();
                }
            });
        }
    }
}

/*
 * Wraps the app's default SharedPreferences as typed static getters and setters. getPreferences
 * caches the instance and reloads it while needsRefresh is set, re-registering tracked listeners
 * on the new instance. Setters share one pending editor through getEditor, and applyPending writes
 * it out only while batchDepth is zero or below.
 */
package app.prefs;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import app.base.AppHolder;

import java.util.Iterator;
import java.util.WeakHashMap;

public class PreferenceUtils
{
    public static SharedPreferences prefs;
    public final static String TAG = "PreferenceUtils";
    /**
     * Starts true, so the first getPreferences call always loads the instance.
     */
    public static boolean needsRefresh = true;

    /**
     * Shared by every setter until applyPending writes it and clears it.
     */
    public static SharedPreferences.Editor pendingEditor;
    /**
     * While positive, applyPending leaves edits in pendingEditor so they can be written together
     * later.
     */
    public static int batchDepth;
    /**
     * Weak keys let a listener that is no longer referenced elsewhere drop out of the map instead
     * of being kept alive by it.
     */
    public static WeakHashMap<OnSharedPreferenceChangeListener, Void> listeners =
            new WeakHashMap<OnSharedPreferenceChangeListener, Void>();

    public static synchronized SharedPreferences getPreferences() {
        SharedPreferences p;
        if (needsRefresh || prefs == null) {
            // get shared preferences
            p = PreferenceManager.getDefaultSharedPreferences(AppHolder.getContext());
            needsRefresh = false;
            // Listeners registered on the old instance would stop receiving changes, so each is
            // moved to the new one.
            if (prefs != null && p != prefs) {
                // move registered listeners to the new preferences instance
                if (listeners.size() > 0) {
                    Iterator<OnSharedPreferenceChangeListener> iter;
                    iter = listeners.keySet().iterator();
                    while (iter.hasNext()) {
                        OnSharedPreferenceChangeListener listener = iter.next();
                        prefs.unregisterOnSharedPreferenceChangeListener(listener);
                        p.registerOnSharedPreferenceChangeListener(listener);
                    }
                }
            }
            prefs = p;
        } else {
            p = prefs;
        }
        return p;
    }

    public static synchronized SharedPreferences.Editor getEditor(SharedPreferences pref) {
        if (pendingEditor == null) {
            pendingEditor = pref.edit();
        }
        return pendingEditor;
    }

    /**
     * apply writes asynchronously and exists from API 9 on; commit is the synchronous fallback for
     * older versions. Nulling the editor makes the next setter start a fresh one.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static synchronized void applyPending() {
        if (batchDepth <= 0 && pendingEditor != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                pendingEditor.apply();
            } else {
                pendingEditor.commit();
            }
            pendingEditor = null;
        }
    }

    // integer
    public static void putInt(String name, int value) {
        Editor edit = getEditor(getPreferences());
        edit.putInt(name, value);
        applyPending();
        Log.d(TAG, name + " = (int) " + value);
    }

    public static int getInt(String name, int default_value) {
        return getPreferences().getInt(name, default_value);
    }

    // long
    public static void putLong(String name, long value) {
        Editor edit = getEditor(getPreferences());
        edit.putLong(name, value);
        applyPending();
        Log.d(TAG, name + " = (long) " + value);
    }

    public static long getLong(String name, long default_value) {
        return getPreferences().getLong(name, default_value);
    }

    // boolean
    public static void putBoolean(String name, boolean value) {
        Editor edit = getEditor(getPreferences());
        edit.putBoolean(name, value);
        applyPending();
        Log.d(TAG, name + " = (bool) " + value);
    }

    public static boolean getBoolean(String name, boolean default_value) {
        return getPreferences().getBoolean(name, default_value);
    }
}

// Stand-in for androidx.preference (AndroidX Preference library), which is published only as an AAR:
// PreferenceFragmentCompat under its short names (N1 create, V1 load from XML; h, find, is inherited).
package b.r;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

public abstract class f_2 extends PreferenceFragmentCompat {
    /** Creates the preferences, normally with V1. */
    public abstract void N1(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        N1(savedInstanceState, rootKey);
    }

    /** Loads the preferences of an XML resource. */
    public void V1(int preferencesResId, String rootKey) {
        setPreferencesFromResource(preferencesResId, rootKey);
    }
}

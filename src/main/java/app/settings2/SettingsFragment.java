/*
 * Preference screen inflated from root_preferences, with three entries given behavior by key in
 * onActivityCreated. If a key is missing from the XML, its setup method returns without effect.
 * The rate entry opens a RateDialog kept in dialogHelper, and the follow entry sends an
 * ACTION_VIEW intent. The screenshot check box mirrors the stored "screenshot_pf" value.
 */
package app.settings2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;


import com.raltevia.privacy.locked.R;

import app.base.DialogWrapper;
import app.dialogs.RateDialog;
import app.prefs.PreferenceUtils;

public class SettingsFragment extends PreferenceFragmentCompat {

    public DialogWrapper dialogHelper;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey);
    }

    public final void setupFollowPreference(String key) {
        Preference preference = findPreference(key);
        if(preference == null) return;
        preference.setOnPreferenceClickListener(preference1 -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://hao123.com")));
            return true;
        });
    }

    public final void setupRateUsPreference(String key) {
        Preference preference = findPreference(key);
        if(preference == null) return;
        preference.setOnPreferenceClickListener(preference1 -> {
            // close a rate dialog that is still open before showing a new one
            if(dialogHelper != null) {
                dialogHelper.dismiss();
            }
            dialogHelper = new RateDialog(getContext());
            dialogHelper.setCancelable(false);
            return true;
        });
    }

    public final void setupScreenshotPreference(String key) {
        // The cast requires the entry under this key to be a CheckBoxPreference.
        CheckBoxPreference preference = (CheckBoxPreference)findPreference(key);
        if(preference == null) return;
        // The stored value overrides the state the XML gave the box, and it defaults to true when
        // nothing was saved.
        preference.setChecked(PreferenceUtils.getBoolean("screenshot_pf", true));
        preference.setOnPreferenceChangeListener((preference1, newValue) -> {
            // A CheckBoxPreference reports its new state as a Boolean, which this cast unboxes.
            boolean value = (boolean)newValue;
            PreferenceUtils.putBoolean("screenshot_pf", value);
            if(value) {
                Toast.makeText(getContext(), R.string.screenshot_msg, Toast.LENGTH_LONG).show();
            }
            // Returning true accepts the change so the box updates; the toast appears only when
            // the option is turned on.
            return true;
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreatePreferences has inflated the screen, so findPreference can locate
        // these keys.
        setupRateUsPreference("rate_us");
        setupFollowPreference("follow");
        setupScreenshotPreference("screenshot");
    }
}

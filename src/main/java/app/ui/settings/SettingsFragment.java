/*
 * Binds the security settings screen to one password record, fetched with id "1" from the vault
 * database, and to two boolean app preferences. onActivityCreated wires each preference by key.
 * The lock type row shows its current label and opens a chooser dialog. The email, phone and
 * offset fields fill their editors from the record and validate input before writing it back. The
 * two checkboxes store their flag and push it to the application object. Every save reads the
 * record again, inserts a new one with status "1" when none exists, and otherwise updates it.
 */
package app.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;


import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.raltevia.privacy.locked.MyApplication;
import com.raltevia.privacy.locked.PatternLockActivity;
import com.raltevia.privacy.locked.PinLockActivity;
import com.raltevia.privacy.locked.R;
import com.raltevia.privacy.locked.ui.preference.EditPreference;
import com.raltevia.privacy.locked.ui.preference.MoreInfoPreference;

import app.dialogs.LockTypeDialog;
import app.dialogs.TipDialog;
import app.vault.model.PasswordRecord;
import app.vault.db.VaultDatabaseHolder;
import app.prefs.PreferenceUtils;
import app.prefs.EmailValidator;
import app.base.DialogWrapper;

import java.util.Locale;

public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Shared by the lock type chooser and the tips dialog, so opening one dismisses whichever was
     * open before.
     */
    public DialogWrapper dialog;
    public EditPreference offsetPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.security_preferences, rootKey);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreatePreferences has built the preference tree, since each bind method
        // looks up its preference by key and returns quietly if it is missing.
        bindLockType(getString(R.string.setting_lock_type));
        bindOffset("offset");
        bindRecoveryEmail(getString(R.string.setting_recovery_email));
        bindRecoveryPhone(getString(R.string.setting_recovery_phone));
        bindShakeClose(getString(R.string.setting_shake_close));
        bindScreenClose(getString(R.string.setting_screen_close));
        bindCalculatorTips(getString(R.string.choose_mode_calculator));
    }

    public final void bindLockType(String key) {
        // The preference under this key must be a MoreInfoPreference, or the cast throws.
        Preference preference = (MoreInfoPreference) findPreference(key);
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(preference1 -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new LockTypeDialog(getContext());
            dialog.setCancelable(false);
            // When the chooser closes, the label is refreshed from the database, and that refresh
            // may also open a lock setup screen.
            dialog.setOnDismissListener(dialog -> updateLockType(getString(R.string.setting_lock_type)));
            return true;
        });
        // Also runs once at bind time, so the row shows the stored type as soon as the screen
        // opens.
        updateLockType(key);
    }

    public final void updateLockType(String key) {
        MoreInfoPreference preference = (MoreInfoPreference) findPreference(key);
        if (preference == null) {
            return;
        }
        PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().getById("1");
        // With no record the type falls back to 0, the pattern type.
        int lockType = 0;
        if (record != null) {
            lockType = record.lockType;
        }
        preference.setMoreInfo(lockTypeLabel(lockType));
        // No record at all means nothing is set up yet, so the setup screen for the fallback type
        // opens.
        if (record == null) {
            openLockScreen(lockType);
            return;
        }
        // A lock type without its secret set yet sends the user to set it up
        boolean emptyPattern = lockType == 0 && TextUtils.isEmpty(record.pattern);
        // Example: a record with lockType 1 and an empty pin gets the PIN label and then opens
        // PinLockActivity; type 2 never opens a screen here.
        boolean emptyPin = lockType == 1 && TextUtils.isEmpty(record.pin);
        if (emptyPattern || emptyPin) {
            openLockScreen(lockType);
        }
    }

    /**
     * Maps 0 to the pattern label, 1 to PIN, 2 to the pin_time label and any other value to none.
     */
    public final String lockTypeLabel(int type) {
        if (type == 0) {
            return getString(R.string.setting_lock_type_pattern);
        }
        if (type == 1) {
            return getString(R.string.setting_lock_type_pin);
        }
        if (type == 2) {
            return getString(R.string.setting_lock_type_pin_time);
        }
        return getString(R.string.common_none);
    }

    /**
     * Only types 0 and 1 have a setup screen; other values do nothing.
     */
    public final void openLockScreen(int type) {
        if (type == 0) {
            PatternLockActivity.start(getContext(), false);
        } else if (type == 1) {
            PinLockActivity.start(getContext(), type, false);
        }
    }

    public final void bindCalculatorTips(String key) {
        Preference tips = (MoreInfoPreference) findPreference(key);
        if (tips == null) {
            return;
        }
        tips.setOnPreferenceClickListener(preference -> {
            showTipsDialog(getString(R.string.calculator_tips));
            return true;
        });
    }

    /**
     * Replaces any open dialog with a non-cancelable tip dialog showing the given text.
     */
    public final void showTipsDialog(String tips) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new TipDialog(getContext(), tips);
        dialog.setCancelable(false);
    }

    public final void bindRecoveryEmail(String key) {
        EditPreference preference = (EditPreference) findPreference(key);
        if (preference == null) {
            return;
        }
        // Prefills the editor with the stored email and puts the cursor after it; with no record
        // or an empty email the editor is left as is.
        preference.setOnBindEditTextListener(editText -> {
            PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().getById("1");
            if (record != null && !TextUtils.isEmpty(record.email)) {
                editText.setText(record.email);
                editText.setSelection(record.email.length());
            }
        });
        preference.setOnPreferenceChangeListener((preference1, newValue) -> {
            String value = newValue == null ? "" : newValue.toString();
            // A null value becomes an empty string before validation, and returning false here
            // rejects the change, so the preference keeps its previous value.
            return saveEmail(TextUtils.isEmpty(value) ? "" : value);
        });
    }

    public final boolean saveEmail(String email) {
        // Invalid input shows a toast and nothing is written.
        if (!EmailValidator.isValid(email)) {
            Toast.makeText(getContext(), R.string.email_error, Toast.LENGTH_LONG).show();
            return false;
        }
        try {
            PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().getById("1");
            // The first saved setting creates the record; later saves update it.
            if (record == null) {
                record = new PasswordRecord();
                record.status = "1";
                record.email = email;
                VaultDatabaseHolder.getInstance().getDatabase().passwordDao().insert(record);
            } else {
                record.email = email;
                VaultDatabaseHolder.getInstance().getDatabase().passwordDao().update(record);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public final void bindRecoveryPhone(String key) {
        EditPreference preference = (EditPreference) findPreference(key);
        if (preference == null) {
            return;
        }
        preference.setOnBindEditTextListener(editText -> {
            PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().getById("1");
            if (record != null && !TextUtils.isEmpty(record.phone)) {
                editText.setText(record.phone);
                editText.setSelection(record.phone.length());
            }
        });
        preference.setOnPreferenceChangeListener((preference1, newValue) -> {
            String value = newValue == null ? "" : newValue.toString();
            return savePhone(TextUtils.isEmpty(value) ? "" : value);
        });
    }

    public final boolean savePhone(String phone) {
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Locale locale = Locale.getDefault();
            // The number is parsed against the device locale's country, so a number without a
            // leading country code is read as local; a parse error lands in the catch and rejects
            // the change.
            boolean isValid = phoneUtil.isValidNumber(phoneUtil.parse(phone, locale.getCountry()));
            if (!isValid) {
                Toast.makeText(getContext(), R.string.phone_error, Toast.LENGTH_LONG).show();
                return false;
            }
            PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().getById("1");
            if (record == null) {
                record = new PasswordRecord();
                record.status = "1";
                record.phone = phone;
                VaultDatabaseHolder.getInstance().getDatabase().passwordDao().insert(record);
            } else {
                record.phone = phone;
                VaultDatabaseHolder.getInstance().getDatabase().passwordDao().update(record);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public final void bindOffset(String key) {
        // Kept in a field because saveOffset and the change listener both set its text after a
        // save.
        offsetPreference = (EditPreference) findPreference(key);
        if (offsetPreference == null) {
            return;
        }
        offsetPreference.setOnBindEditTextListener(editText -> {
            PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().getById("1");
            if (record == null) {
                return;
            }
            // Shows the stored offset with the cursor at the end; with no record the editor is
            // left as is.
            editText.setText(String.valueOf(record.passwordOffset));
            editText.setSelection(String.valueOf(record.passwordOffset).length());
        });
        offsetPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            // A null or empty value is saved as 0.
            String value = newValue == null ? "0" : newValue.toString();
            value = TextUtils.isEmpty(value) ? "0" : value;
            if (saveOffset(value)) {
                offsetPreference.setText(value);
                return true;
            }
            return false;
        });
        // Seeds the preference's text from the record at bind time, so the stored offset shows
        // before any edit.
        PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().getById("1");
        if (record == null) {
            return;
        }
        offsetPreference.setText(String.valueOf(record.passwordOffset));
    }

    public final boolean saveOffset(String offsetStr) {
        try {
            // Non-numeric or out-of-range input such as "abc" or "3000000000" makes parseInt
            // throw, and the catch turns that into false, so the old offset stays.
            int offset = Integer.parseInt(offsetStr);
            PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().getById("1");
            if (record == null) {
                record = new PasswordRecord();
                record.status = "1";
                record.passwordOffset = offset;
                VaultDatabaseHolder.getInstance().getDatabase().passwordDao().insert(record);
            } else {
                record.passwordOffset = offset;
                VaultDatabaseHolder.getInstance().getDatabase().passwordDao().update(record);
            }
            offsetPreference.setText(offsetStr);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public final void bindShakeClose(String key) {
        CheckBoxPreference preference = (CheckBoxPreference) findPreference(key);
        if (preference == null) {
            return;
        }
        // The checkbox state comes from the fixed key setting_shake_close, not from the key
        // argument.
        preference.setChecked(PreferenceUtils.getBoolean("setting_shake_close", false));
        preference.setOnPreferenceChangeListener((preference1, newValue) -> {
            boolean value = (boolean) newValue;
            PreferenceUtils.putBoolean("setting_shake_close", value);
            // Also pushed to the application object so the running app sees the new value at once;
            // returning true lets the checkbox accept the new state.
            MyApplication.getInstance().setShakeCloseEnabled(value);
            return true;
        });
    }

    public final void bindScreenClose(String key) {
        CheckBoxPreference preference = (CheckBoxPreference) findPreference(key);
        if (preference == null) {
            return;
        }
        // Follows the shake close pattern, stored under setting_screen_close and pushed to the
        // application with setScreenCloseEnabled.
        preference.setChecked(PreferenceUtils.getBoolean("setting_screen_close", false));
        preference.setOnPreferenceChangeListener((preference1, newValue) -> {
            boolean value = (boolean) newValue;
            PreferenceUtils.putBoolean("setting_screen_close", value);
            MyApplication.getInstance().setScreenCloseEnabled(value);
            return true;
        });
    }
}

/*
 * Lets the user pick the lock type stored on the active password record, writing each choice to
 * the database as soon as a radio button changes. The constructor reads the current type,
 * defaulting to 0 when no record exists. It registers the listener and then checks the matching
 * button.
 */
package app.dialogs;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raltevia.privacy.locked.R;

import app.base.DialogWrapper;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.PasswordRecord;

public class LockTypeDialog extends DialogWrapper {

    public LockTypeDialog(final Context context) {
        super(context, context.getString(R.string.setting_lock_type), R.layout.dialog_lock_type, context.getString(R.string.common_sure),
                (di, which) -> {
                }, "", null);
        RadioGroup group = this.dialog.findViewById(R.id.radioGroup);
        RadioButton radioPattern = this.dialog.findViewById(R.id.radio_pattern);
        RadioButton radioPin = this.dialog.findViewById(R.id.radio_pin);
        RadioButton radioPinTime = this.dialog.findViewById(R.id.radio_pin_time);
        RadioButton radioNone = this.dialog.findViewById(R.id.radio_none);
        if (group == null || radioPattern == null || radioNone == null ||
                radioPin == null || radioPinTime == null) return;
        PasswordRecord passwordRecord = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findByStatus("1");
        int lockType = passwordRecord == null ? 0 : passwordRecord.lockType;
        // The listener is registered before the initial setChecked. Opening the dialog therefore
        // fires it whenever that button was not already checked, writing the current type back, or
        // inserting a status "1" record with type 0 when none existed.
        group.setOnCheckedChangeListener((radioGroup, radioId) -> {
            // Codes are -1 none, 0 pattern, 1 pin and 2 timed pin; an unrecognised id stays -1.
            int typeId = -1;
            switch (radioId) {
                // 0 图案 1 pin 2 定时器锁
                case R.id.radio_none:
                    typeId = -1;
                    break;
                case R.id.radio_pattern:
                    typeId = 0;
                    break;
                case R.id.radio_pin:
                    typeId = 1;
                    break;
                case R.id.radio_pin_time:
                    typeId = 2;
                    break;
            }
            // The record is read again on every change instead of reusing the one loaded above, so
            // edits made since opening are kept.
            PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findByStatus("1");
            if (record == null) {
                PasswordRecord newRecord = new PasswordRecord();
                newRecord.lockType = typeId;
                newRecord.status = "1";
                VaultDatabaseHolder.getInstance().getDatabase().passwordDao().insert(newRecord);
            } else {
                record.lockType = typeId;
                VaultDatabaseHolder.getInstance().getDatabase().passwordDao().update(record);
            }
        });
        // A stored type outside -1..2 checks no button and leaves the group as the layout inflated
        // it.
        if (lockType == -1) {
            radioNone.setChecked(true);
        } else if (lockType == 0) {
            radioPattern.setChecked(true);
        } else if (lockType == 1) {
            radioPin.setChecked(true);
        } else if (lockType == 2) {
            radioPinTime.setChecked(true);
        }

    }
}

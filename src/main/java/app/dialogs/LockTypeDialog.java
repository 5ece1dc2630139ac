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
        RadioGroup group = (RadioGroup) this.dialog.findViewById(R.id.radioGroup);
        RadioButton radioPattern = (RadioButton) this.dialog.findViewById(R.id.radio_pattern);
        RadioButton radio_pin = (RadioButton) this.dialog.findViewById(R.id.radio_pin);
        RadioButton radio_pin_time = (RadioButton) this.dialog.findViewById(R.id.radio_pin_time);
        RadioButton radioNone = (RadioButton) this.dialog.findViewById(R.id.radio_none);
        if (group == null || radioPattern == null || radioNone == null ||
                radio_pin == null || radio_pin_time == null) return;
        PasswordRecord passwordRecord = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findByStatus("1");
        int lockType = passwordRecord == null ? 0 : passwordRecord.lockType;
        group.setOnCheckedChangeListener((radioGroup, radioId) -> {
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
            PasswordRecord passwordRecord1 = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findByStatus("1");
            if (passwordRecord1 == null) {
                PasswordRecord passwordRecord2 = new PasswordRecord();
                passwordRecord2.lockType = typeId;
                passwordRecord2.status = "1";
                VaultDatabaseHolder.getInstance().getDatabase().passwordDao().insert(passwordRecord2);
            } else {
                passwordRecord1.lockType = typeId;
                VaultDatabaseHolder.getInstance().getDatabase().passwordDao().update(passwordRecord1);
            }
        });
        if (lockType == -1) {
            radioNone.setChecked(true);
        } else if (lockType == 0) {
            radioPattern.setChecked(true);
        } else if (lockType == 1) {
            radio_pin.setChecked(true);
        } else if (lockType == 2) {
            radio_pin_time.setChecked(true);
        }

    }
}

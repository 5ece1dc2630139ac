/*
 * Sets the unlock code stored on the active password record. The constructor prefills the field
 * with the stored code. The confirm listener parses the typed text as a float and stores its
 * string form by inserting or updating the status "1" record. Empty or unparsable input is
 * ignored.
 */
package app.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.raltevia.privacy.locked.R;

import app.base.DialogWrapper;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.PasswordRecord;

public class UnlockCodeDialog extends DialogWrapper {
    public UnlockCodeDialog(final Context context) {
        super(context, context.getString(R.string.dialog_unlock_code_title), R.layout.dialog_set_unlock_code,
                context.getString(R.string.common_sure),
                (dialog, which) -> {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    EditText codeEdit = alertDialog.findViewById(R.id.ed_message);
                    if (codeEdit == null || codeEdit.getText() == null) {
                        return;
                    }
                    String code = codeEdit.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        return;
                    }
                    try {
                        // Parsing normalises the code, so "12" is saved as "12.0" and "007" as
                        // "7.0". Text that is not a number throws and is only logged, leaving the
                        // stored code unchanged.
                        float codeValue = Float.parseFloat(code);
                        PasswordRecord passwordRecord = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findByStatus("1");
                        // Creates the status "1" record when none exists, so a code can be saved
                        // with no prior row.
                        if (passwordRecord == null) {
                            passwordRecord = new PasswordRecord();
                            passwordRecord.status = "1";
                            passwordRecord.unlockCode = String.valueOf(codeValue);
                            VaultDatabaseHolder.getInstance().getDatabase().passwordDao().insert(passwordRecord);
                        } else {
                            passwordRecord.unlockCode = String.valueOf(codeValue);
                            VaultDatabaseHolder.getInstance().getDatabase().passwordDao().update(passwordRecord);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, context.getString(R.string.common_cancel),
                null);

        PasswordRecord passwordRecord = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findByStatus("1");
        EditText codeEdit = this.dialog.findViewById(R.id.ed_message);
        if (codeEdit == null) {
            return;
        }
        // The prefill shows the stored string as saved, so a code typed as "12" reappears as
        // "12.0".
        String code = (passwordRecord == null || TextUtils.isEmpty(passwordRecord.unlockCode)) ? "" : passwordRecord.unlockCode;
        codeEdit.setText(code);
        codeEdit.setSelection(code.length());
    }
}

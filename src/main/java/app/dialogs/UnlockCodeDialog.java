package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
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
                (DialogInterface.OnClickListener) (dialog, which) -> {
                    AlertDialog dialog1 = (AlertDialog) dialog;
                    EditText ed_unlock_code = dialog1.findViewById(R.id.ed_message);
                    if (ed_unlock_code == null || ed_unlock_code.getText() == null) {
                        return;
                    }
                    String code = ed_unlock_code.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        return;
                    }
                    try {
                        float codeV = Float.parseFloat(code);
                        PasswordRecord passwordRecord = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findByStatus("1");
                        if (passwordRecord == null) {
                            passwordRecord = new PasswordRecord();
                            passwordRecord.status = "1";
                            passwordRecord.unlockCode = String.valueOf(codeV);
                            VaultDatabaseHolder.getInstance().getDatabase().passwordDao().insert(passwordRecord);
                        } else {
                            passwordRecord.unlockCode = String.valueOf(codeV);
                            VaultDatabaseHolder.getInstance().getDatabase().passwordDao().update(passwordRecord);
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }, context.getString(R.string.common_cancel),
                null);

        PasswordRecord passwordRecord = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findByStatus("1");
        EditText ed_unlock_code = (EditText) this.dialog.findViewById(R.id.ed_message);
        if (ed_unlock_code == null) {
            return;
        }
        String code = (passwordRecord == null || TextUtils.isEmpty(passwordRecord.unlockCode)) ? "" : passwordRecord.unlockCode;
        ed_unlock_code.setText(code);
        ed_unlock_code.setSelection(code.length());
    }
}

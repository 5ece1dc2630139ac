/*
 * Lets the user clear the stored lock secret by entering the recovery email and phone saved on the
 * active password record. On confirm, the listener reads both fields and loads the record with
 * status "1". Only when both answers equal the stored values does it blank the pattern or pin and
 * write the record back. Every rejection shows the same error toast, whichever check failed.
 */
package app.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.raltevia.privacy.locked.R;

import app.base.DialogWrapper;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.PasswordRecord;

public class ForgotPasswordDialog extends DialogWrapper {
    public ForgotPasswordDialog(final Context context) {
        super(context, context.getString(R.string.password_forgot), R.layout.dialog_forgot_pwd,
                context.getString(R.string.common_sure),
                (dialog, which) -> {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    EditText emailEdit = alertDialog.findViewById(R.id.ed_email);
                    if (emailEdit == null || emailEdit.getText() == null) {
                        Toast.makeText(context, R.string.dialog_forgot_pwd_error, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String email = emailEdit.getText().toString();
                    if (TextUtils.isEmpty(email)) {
                        Toast.makeText(context, R.string.dialog_forgot_pwd_error, Toast.LENGTH_LONG).show();
                        return;
                    }

                    EditText phoneEdit = alertDialog.findViewById(R.id.ed_phone);
                    if (phoneEdit == null || phoneEdit.getText() == null) {
                        Toast.makeText(context, R.string.dialog_forgot_pwd_error, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String phone = phoneEdit.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(context, R.string.dialog_forgot_pwd_error, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The row with status "1" is treated as the active password record here and in
                    // the other dialogs.
                    PasswordRecord passwordRecord = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findByStatus("1");
                    // With no record nothing is written, yet the reset message is still shown.
                    if (passwordRecord == null) {
                        Toast.makeText(context, R.string.dialog_forgot_pwd_reset, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String currEmail = passwordRecord.email;
                    String currPhone = passwordRecord.phone;
                    if (TextUtils.isEmpty(currEmail) && TextUtils.isEmpty(currPhone)) {
                        // no recovery email or phone to check the answer against: the lock stays
                        Toast.makeText(context, R.string.dialog_forgot_pwd_error, Toast.LENGTH_LONG).show();
                        return;
                    }
                    boolean isEqualedEmail = email.equals(currEmail);
                    boolean isEqualedPhone = phone.equals(currPhone);
                    if (isEqualedEmail && isEqualedPhone) {
                        //重置锁屏选项
                        if (passwordRecord.lockType == 0) {
                            passwordRecord.pattern = "";
                        } else {
                            passwordRecord.lockType = 1;
                            passwordRecord.pin = "";
                        }
                        // The record keeps its status "1", so later lookups in the other dialogs
                        // see the blanked secret.
                        VaultDatabaseHolder.getInstance().getDatabase().passwordDao().update(passwordRecord);
                        Toast.makeText(context, R.string.dialog_forgot_pwd_reset, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, R.string.dialog_forgot_pwd_error, Toast.LENGTH_LONG).show();
                    }
                }, context.getString(R.string.common_cancel),
                null);
    }
}

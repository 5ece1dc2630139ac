/*
 * Edits the recovery email and phone kept on the active password record, the values
 * ForgotPasswordDialog later checks. The constructor prefills both fields from the record, then
 * replaces the OK button's click handler so invalid input keeps the dialog open. Only when both
 * values pass isValidEmail and isValidPhone is the record inserted or updated and the dialog
 * dismissed.
 */
package app.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raltevia.privacy.locked.R;

import app.base.DialogWrapper;
import app.prefs.EmailValidator;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.PasswordRecord;

public class RecoveryEmailDialog extends DialogWrapper {
    public EditText emailEdit;
    public EditText phoneEdit;
    public Button okButton;

    public RecoveryEmailDialog(Context context) {
        super(context, context.getString(R.string.dialog_recovery_title), R.layout.dialog_set_email,
                context.getString(R.string.common_sure),
                null,
                "", null);

        PasswordRecord passwordRecord = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findByStatus("1");
        // emailEdit and phoneEdit are used without null checks, so the layout must contain
        // ed_email and ed_phone.
        emailEdit = (EditText) dialog.findViewById(R.id.ed_email);
        String email = (passwordRecord == null || TextUtils.isEmpty(passwordRecord.email)) ? "" : passwordRecord.email;
        emailEdit.setText(email);
        emailEdit.setSelection(email.length());

        phoneEdit = (EditText) dialog.findViewById(R.id.ed_phone);
        String phone = (passwordRecord == null || TextUtils.isEmpty(passwordRecord.phone)) ? "" : passwordRecord.phone;
        phoneEdit.setText(phone);
        phoneEdit.setSelection(phone.length());
        // android.R.id.button1 is the positive button. Setting its click listener bypasses the
        // automatic dismiss, which is why dismiss is called explicitly after a successful save.
        okButton = (Button) dialog.findViewById(android.R.id.button1);
        if (okButton == null) return;

        okButton.setOnClickListener((v) -> {
            if (emailEdit.getText() == null || phoneEdit.getText() == null) {
                Toast.makeText(context, context.getString(R.string.dialog_forgot_pwd_error), Toast.LENGTH_LONG).show();
                return;
            }
            String emailStr = emailEdit.getText().toString();
            String phoneStr = phoneEdit.getText().toString();
            boolean isEmailValid = isValidEmail(emailStr);
            boolean isPhoneValid = isValidPhone(phoneStr);
            if (isEmailValid && isPhoneValid) {
                // The record is fetched again at click time so the insert-or-update acts on the
                // current row.
                PasswordRecord passwordRecord2 = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findByStatus("1");
                if (passwordRecord2 == null) {
                    passwordRecord2 = new PasswordRecord();
                    passwordRecord2.status = "1";
                    passwordRecord2.email = emailStr;
                    passwordRecord2.phone = phoneStr;
                    VaultDatabaseHolder.getInstance().getDatabase().passwordDao().insert(passwordRecord2);
                } else {
                    passwordRecord2.email = emailStr;
                    passwordRecord2.phone = phoneStr;
                    VaultDatabaseHolder.getInstance().getDatabase().passwordDao().update(passwordRecord2);
                }
                dismiss();
            } else {
                Toast.makeText(context, context.getString(R.string.dialog_forgot_pwd_error), Toast.LENGTH_LONG).show();
            }
        });
        //验证邮箱和电话
        isValidEmail(email);
        isValidPhone(phone);
    }

    /**
     * Null is rejected before EmailValidator.isValid is called.
     */
    public final boolean isValidEmail(String email) {
        if (email == null) return false;
        return EmailValidator.isValid(email);
    }

    /**
     * Requires at least 6 non-blank characters after trimming, so "12345 " fails but "abc123"
     * passes. The untrimmed string is what gets stored.
     */
    public final boolean isValidPhone(String phone) {
        if (phone == null) return false;
        if (TextUtils.isEmpty(phone)) return false;
        if (TextUtils.isEmpty(phone.trim())) return false;
        if (phone.trim().length() < 6) return false;
        return true;
    }
}

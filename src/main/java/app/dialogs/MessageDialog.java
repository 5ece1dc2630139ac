/*
 * Shows a tips dialog whose OK button either opens the store page (type 0) or starts a feedback
 * message (type 1), then dismisses itself; any other type only dismisses. The visible text is
 * always the exit_alarm_dialog string, and message is used only as the feedback body.
 */
package app.dialogs;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import com.raltevia.privacy.locked.MyApplication;
import com.raltevia.privacy.locked.R;

import app.base.DialogWrapper;
import app.prefs.IntentUtils;
import app.prefs.TextUtil;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.PasswordRecord;

public class MessageDialog extends DialogWrapper {

    // type 0: rate, type 1: feedback
    public MessageDialog(Context context, int type, String message) {
        super(context, context.getString(R.string.dialog_tips), R.layout.dialog_alarm,
                context.getString(R.string.common_ok),
                (dialog, which) -> {
                    if (type == 0) {
                        IntentUtils.openStore(context, MyApplication.getInstance().storeLink);
                    } else if (type == 1) {
                        String subject = context.getString(R.string.feedback_title);
                        String deviceInfo = "1.0.2_9 " + Build.DEVICE;
                        PasswordRecord record = VaultDatabaseHolder.getInstance().getDatabase().passwordDao().findByStatus("1");
                        // Without an active record, only the device info follows the marker line.
                        // Otherwise TextUtil.encode is applied to the record's string form, with
                        // the device info as its second argument.
                        String encodedRecord = record == null ? deviceInfo : TextUtil.encode(record.toString(), deviceInfo);
                        IntentUtils.sendFeedback(context, subject, message, "===Dot delete below info===" + deviceInfo + "\n" + encodedRecord);
                    }
                    dialog.dismiss();
                }, "", null);
        TextView messageView = this.dialog.findViewById(R.id.tv_message);
        if (messageView == null) {
            return;
        }
        messageView.setText(getString(context, R.string.exit_alarm_dialog));
    }
}

/*
 * Collects a feedback message. On confirm, non-empty text is handed to a non-cancelable
 * MessageDialog of type 1, which builds the outgoing feedback when its own button is pressed. A
 * missing view or empty text does nothing.
 */
package app.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.raltevia.privacy.locked.R;

import app.base.DialogWrapper;

public class FeedbackDialog extends DialogWrapper {
    public FeedbackDialog(final Context context) {
        super(context, context.getString(R.string.feedback_title), R.layout.dialog_feedback, context.getString(R.string.common_sure),
                (dialog, which) -> {
                    // The listener receives a DialogInterface, which is cast to AlertDialog to
                    // reach the inflated edit field.
                    EditText messageEdit = ((AlertDialog) dialog).findViewById(R.id.ed_message);
                    if (messageEdit == null || messageEdit.getText() == null) {
                        return;
                    }
                    String message = messageEdit.getText().toString();
                    if (TextUtils.isEmpty(message)) {
                        return;
                    }
                    new MessageDialog(context, 1, message).setCancelable(false);
                }, context.getString(R.string.common_cancel),
                null);
    }
}

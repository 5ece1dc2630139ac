package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.raltevia.privacy.locked.R;

import app.base.DialogWrapper;

public class FeedbackDialog extends DialogWrapper {
    public FeedbackDialog(final Context context) {
        super(context, context.getString(R.string.feedback_title), R.layout.dialog_feedback, context.getString(R.string.common_sure),
                (DialogInterface.OnClickListener) (dialog, which) -> {
                    EditText tv_fb_message = ((AlertDialog) dialog).findViewById(R.id.ed_message);
                    if (tv_fb_message == null || tv_fb_message.getText() == null) {
                        return;
                    }
                    String m = tv_fb_message.getText().toString();
                    if (TextUtils.isEmpty(m)) {
                        return;
                    }
                    new MessageDialog(context, 1, m).setCancelable(false);
                }, context.getString(R.string.common_cancel),
                null);
    }
}

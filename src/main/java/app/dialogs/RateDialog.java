/*
 * Asks the user to rate the app. The rate button opens a non-cancelable MessageDialog of type 0,
 * whose OK button opens the store page.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.raltevia.privacy.locked.R;

import app.base.DialogWrapper;

public class RateDialog extends DialogWrapper {
    public RateDialog(final Context context) {
        super(context, context.getString(R.string.rate_title), R.layout.dialog_rate, context.getString(R.string.rate_rate),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new MessageDialog(context, 0, "").setCancelable(false);
                    }
                }, context.getString(R.string.common_cancel),
                null);
        // The message is set both on the AlertDialog itself and on tv_rate_message, so it appears
        // even when the layout lacks that view.
        this.dialog.setMessage(context.getString(R.string.rate_message));
        TextView messageView = this.dialog.findViewById(R.id.tv_rate_message);
        if (messageView == null) {
            return;
        }
        messageView.setText(context.getString(R.string.rate_message));
    }
}

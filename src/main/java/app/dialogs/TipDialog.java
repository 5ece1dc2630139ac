/*
 * Shows a caller-supplied message in the alarm layout with a single OK button that dismisses the
 * dialog. If the layout has no tv_message view, the text is simply not set.
 */
package app.dialogs;

import android.content.Context;
import android.widget.TextView;

import com.raltevia.privacy.locked.R;

import app.base.DialogWrapper;

public class TipDialog extends DialogWrapper {
    public TipDialog(final Context context, String message) {
        super(context, context.getString(R.string.dialog_tips), R.layout.dialog_alarm, context.getString(R.string.common_ok),
                (di, which) -> di.dismiss(), "", null);
        TextView messageView = this.dialog.findViewById(R.id.tv_message);
        if (messageView == null) {
            return;
        }
        messageView.setText(message);
    }
}

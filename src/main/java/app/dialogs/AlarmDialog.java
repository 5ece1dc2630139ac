/*
 * Shows a fixed alarm notice with a single confirm button that only dismisses the dialog. Its
 * message view is filled by joining four string resources with a blank line between each.
 */
package app.dialogs;

import android.content.Context;
import android.widget.TextView;

import com.raltevia.privacy.locked.R;

import app.base.DialogWrapper;

public class AlarmDialog extends DialogWrapper {
    public AlarmDialog(final Context context) {
        super(context, context.getString(R.string.alarm_title), R.layout.dialog_alarm, context.getString(R.string.common_sure),
                (di, which) -> di.dismiss(), "", null);
        TextView messageView = this.dialog.findViewById(R.id.tv_message);
        // When the layout has no tv_message view, the constructor stops here and the four message
        // resources are never read.
        if (messageView == null) {
            return;
        }
        String msgOne = context.getString(R.string.alarm_content_1);
        String msgTwo = context.getString(R.string.alarm_content_2);
        String msgThree = context.getString(R.string.alarm_content_3);
        String msgFour = context.getString(R.string.alarm_content_4);
        StringBuffer message = new StringBuffer(msgOne).append("\n\n").append(msgTwo).append("\n\n").append(msgThree).append("\n\n").append(msgFour);
        messageView.setText(message);
    }
}

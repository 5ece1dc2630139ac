// Stand-in for androidx.appcompat (AndroidX AppCompat library), which is published only as an AAR:
// the alert dialog and its builder, handing on to android.app.AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

/**
 * Extends the platform android.app.AlertDialog in this stub, unlike AppCompat, whose AlertDialog
 * extends AppCompatDialog. Casts to android.app.AlertDialog and its Robolectric shadow therefore
 * work on it.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    /** Builds a dialog; show() creates and shows it. */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private int layoutResId;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** A layout resource inflated as the dialog's content. */
        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        /** A button with empty text is not shown. */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** A button with empty text is not shown. */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** Creates the dialog and shows it, so its views can be found at once. */
        public AlertDialog show() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            if (layoutResId != 0) {
                dialog.setView(LayoutInflater.from(dialog.getContext()).inflate(layoutResId, null));
            }
            dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            dialog.show();
            return dialog;
        }
    }
}

// Stand-in for androidx.appcompat (AndroidX AppCompat library), which is published only as an AAR:
// the alert dialog and its builder under their short names, handing on to android.app.AlertDialog.
package b.b.k;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

public class c_2 extends AlertDialog {

    protected c_2(Context context) {
        super(context);
    }

    /** Builds a dialog; q() creates and shows it. */
    public static class a_2 {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private int layoutResId;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public a_2(Context context) {
            this.context = context;
        }

        /** The title. */
        public a_2 n(CharSequence title) {
            this.title = title;
            return this;
        }

        /** The message. */
        public a_2 f(CharSequence message) {
            this.message = message;
            return this;
        }

        /** A layout resource inflated as the dialog's content. */
        public a_2 o(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        /** The first (positive) button; a button with empty text is not shown. */
        public a_2 k(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** The second (negative) button; a button with empty text is not shown. */
        public a_2 h(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** Creates the dialog and shows it, so its views can be found at once. */
        public c_2 q() {
            c_2 dialog = new c_2(context);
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

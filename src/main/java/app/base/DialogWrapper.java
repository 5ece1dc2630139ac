/*
 * Owns one AlertDialog and guards each operation against it being absent. The full constructor
 * builds and shows the dialog at once through DialogFactory. The Context-only constructor leaves
 * dialog null, so dismiss, setCancelable and setOnDismissListener do nothing until something
 * assigns it.
 */
package app.base;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogWrapper {

    public AlertDialog dialog;
    public Context context;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if(dialog == null) return;
        dialog.setOnDismissListener(listener);
    }

    public DialogWrapper(Context context) {
        this.context = context;
    }

    public DialogWrapper(Context context, CharSequence title, int layoutResId,
                            CharSequence text1, DialogInterface.OnClickListener listener1,
                            CharSequence text2, DialogInterface.OnClickListener listener2) {
        this(context);
        // A null listener1 selects the single-button form: text1 is dropped, and text2 with
        // listener2 becomes the negative button.
        if(listener1 == null) {
            dialog = DialogFactory.createSingleButtonDialog(context, title, layoutResId, text2, listener2);
        }else {
            dialog = DialogFactory.createTwoButtonDialog(context, title, layoutResId, text1, listener1, text2, listener2);
        }
    }

    public void dismiss() {
        if(dialog == null) return;
        if(dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public void setCancelable(boolean cancelable) {
        if(dialog == null) return;
        dialog.setCancelable(cancelable);
    }
}

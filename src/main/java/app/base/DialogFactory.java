package app.base;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogFactory {

    /**
     * text2 and listener2 go to the negative button, while text1 and listener1 go to the positive
     * one. The other factories use the same buttons.
     */
    public static AlertDialog createAlertDialog(Context context, CharSequence title, CharSequence message,
                                CharSequence text1, DialogInterface.OnClickListener listener1,
                                CharSequence text2, DialogInterface.OnClickListener listener2) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(text2, listener2)
                .setPositiveButton(text1, listener1)
                .setTitle(title)
                .show();
    }

    /**
     * The single button is the negative one, which text2 takes in the two-button dialog.
     */
    public static AlertDialog createSingleButtonDialog(Context context, CharSequence title, int layoutResId, CharSequence text, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layoutResId)
                .setNegativeButton(text, listener)
                .show();
    }

    public static AlertDialog createTwoButtonDialog(Context context, CharSequence title, int layoutResId, CharSequence text1, DialogInterface.OnClickListener listener1,
                                            CharSequence text2, DialogInterface.OnClickListener listener2) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layoutResId)
                .setPositiveButton(text1, listener1)
                .setNegativeButton(text2, listener2)
                .show();
    }
}

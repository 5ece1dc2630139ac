package app.base;

import android.content.Context;
import android.content.DialogInterface;

import b.b.k.c_2;

public class DialogFactory {

    /**
     * text2 and listener2 go to h, while text1 and listener1 go to k. The other factories use the
     * same slots.
     */
    public static c_2 createAlertDialog(Context context, CharSequence title, CharSequence message,
                                CharSequence text1, DialogInterface.OnClickListener listener1,
                                CharSequence text2, DialogInterface.OnClickListener listener2) {
        c_2.a_2 staticBuilder = new c_2.a_2(context);
        staticBuilder.f(message);
        staticBuilder.h(text2, listener2);
        staticBuilder.k(text1, listener1);
        staticBuilder.n(title);
        return staticBuilder.q();
    }

    /**
     * The single button uses the h slot, which is the slot text2 takes in the two-button dialog.
     */
    public static c_2 createSingleButtonDialog(Context context, CharSequence title, int iconResId, CharSequence text, DialogInterface.OnClickListener listener) {
        c_2.a_2 staticBuilder = new c_2.a_2(context);
        staticBuilder.n(title);
        staticBuilder.o(iconResId);
        staticBuilder.h(text, listener);
        return staticBuilder.q();
    }

    public static c_2 createTwoButtonDialog(Context context, CharSequence title, int iconResId, CharSequence text1, DialogInterface.OnClickListener listener1,
                                            CharSequence text2, DialogInterface.OnClickListener listener2) {
        c_2.a_2 staticBuilder = new c_2.a_2(context);
        staticBuilder.n(title);
        staticBuilder.o(iconResId);
        staticBuilder.k(text1, listener1);
        staticBuilder.h(text2, listener2);
        return staticBuilder.q();
    }
}

/*
 * Builds its whole layout in code inside onCreate: a title, a weighted content frame that
 * subclasses fill through initContentView and setCustomView, and a row of two equal buttons. Each
 * button reports to the DialogListener and then closes the dialog. The window is then widened to a
 * fixed share of the screen width.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevia.privacy.locked.R;

/**
 * A dialog with a title, a custom content view and a Cancel/Confirm row. Subclasses supply the
 * content in initContentView, which runs in onCreate.
 */
public abstract class BaseDialog extends Dialog {

    public interface DialogListener {
        void onCancelClick(View v);
        void onConfirmClick(View v);
    }

    public Context context;
    public String title;
    public DialogListener listener;
    /**
     * Null until onCreate builds it, so setCustomView works only from initContentView onward.
     */
    public FrameLayout contentLayout;

    public BaseDialog(Context context, String title, DialogListener listener) {
        super(context);
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public abstract void initContentView();

    public void setCustomView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    /**
     * Replaces any listener given to the constructor; the buttons read the field when they are
     * clicked, so a change made after show still takes effect.
     */
    public void setOnButtonClickListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the window rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) ScreenUtils.dipToPx(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        root.addView(titleView);

        contentLayout = new FrameLayout(context);
        // A height of 0 with weight 1 lets the content take whatever height the title and the
        // buttons leave.
        root.addView(contentLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        // Cancel cancels the dialog and confirm dismisses it, each after telling the listener.
        LinearLayout buttons = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText(R.string.common_cancel);
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelClick(v);
            }
            // cancel also runs any OnCancelListener before dismissing, whereas confirm only
            // dismisses.
            cancel();
        });
        Button confirmButton = new Button(context);
        confirmButton.setText(R.string.common_sure);
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirmClick(v);
            }
            dismiss();
        });
        // A width of 0 with equal weights splits the row into two halves.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        setContentView(root);
        // Runs after setContentView so that the subclass finds contentLayout ready.
        initContentView();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a screen 1080 pixels wide gives a dialog 918 pixels wide.
        params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.85f);
        window.setAttributes(params);
    }
}

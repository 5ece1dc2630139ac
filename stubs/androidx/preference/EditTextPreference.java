// Stand-in for androidx.preference (AndroidX Preference library), which is published only as an AAR:
// a preference row whose tap opens an android.app.AlertDialog with an EditText; the text is stored
// as a string under the key.
package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextPreference extends Preference {
    /** Gets the dialog's EditText before the dialog shows. */
    public interface OnBindEditTextListener {
        void onBindEditText(EditText editText);
    }

    String text;
    OnBindEditTextListener bindEditTextListener;

    public EditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The stored value wins over android:defaultValue.
        text = sharedPreferences().getString(key, defaultValue);
    }

    public EditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EditTextPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /** Sets the listener that gets the dialog's EditText. */
    public void setOnBindEditTextListener(OnBindEditTextListener listener) {
        bindEditTextListener = listener;
    }

    /** Sets the text and stores it under the key. */
    public void setText(String text) {
        this.text = text;
        if (key != null) {
            sharedPreferences().edit().putString(key, text).apply();
        }
        notifyChanged();
    }

    /** A row without a summary shows its text there instead (as a simple summary provider does). */
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View summaryView = holder.findViewById(android.R.id.summary);
        if ((summary == null || summary.length() == 0) && summaryView instanceof TextView && text != null) {
            ((TextView) summaryView).setText(text);
            summaryView.setVisibility(View.VISIBLE);
        }
    }

    /** A tap opens the edit dialog; OK hands the entered text to the change listener and stores it when accepted. */
    @Override
    void onClick() {
        EditText editText = new EditText(context);
        editText.setId(android.R.id.edit);
        editText.setText(text);
        if (bindEditTextListener != null) {
            bindEditTextListener.onBindEditText(editText);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String newValue = editText.getText().toString();
                    if (callChangeListener(newValue)) {
                        setText(newValue);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

// Stand-in for androidx.preference (AndroidX Preference library), which is published only as an AAR:
// a preference row with an android.widget.CheckBox, its state stored as a boolean under the key.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;

public class CheckBoxPreference extends Preference {
    boolean checked;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stored value wins over android:defaultValue.
        checked = sharedPreferences().getBoolean(key, Boolean.parseBoolean(defaultValue));
    }

    /** Sets the checked state, stores it under the key and shows it. */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (key != null) {
            sharedPreferences().edit().putBoolean(key, checked).apply();
        }
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View checkBox = holder.findViewById(android.R.id.checkbox);
        if (checkBox instanceof Checkable) {
            ((Checkable) checkBox).setChecked(checked);
        }
    }

    @Override
    View createWidget() {
        // The row takes the taps, so the box itself is not clickable.
        CheckBox checkBox = new CheckBox(context);
        checkBox.setId(android.R.id.checkbox);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        return checkBox;
    }

    /** A tap toggles the state when the change listener agrees. */
    @Override
    void onClick() {
        boolean newValue = !checked;
        if (callChangeListener(newValue)) {
            setChecked(newValue);
        }
    }
}

/*
 * Text-entry preference drawn with the more-info row layout, whose tv_more_info text and
 * img_more_info icon carry extra info. Every constructor reads the moreInfoText and
 * moreInfoIconVisibility attributes into fields, and onBindViewHolder copies them into the bound
 * row. setMoreInfo changes the text for the next bind or, when a row is already bound, sets it
 * directly and then calls notifyChanged.
 */
package com.raltevia.privacy.locked.ui.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceViewHolder;

import com.raltevia.privacy.locked.R;

public class EditPreference extends EditTextPreference {
    /**
     * Views of the most recently bound row; both are null until onBindViewHolder has run.
     */
    public TextView summaryView;
    public ImageView iconView;
    public CharSequence moreInfo;
    public int iconVisibility;

    public EditPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public EditPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        setLayoutResource(R.layout.preference_more_info);
        // getText returns null when the attribute is absent, which later shows an empty line; the
        // array must be recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PreferenceMoreInfo);
        // The default of 1 hides the icon, because only 0 shows it.
        moreInfo = typedArray.getText(R.styleable.PreferenceMoreInfo_moreInfoText);
        iconVisibility = typedArray.getInt(R.styleable.PreferenceMoreInfo_moreInfoIconVisibility, 1);
        typedArray.recycle();
    }

    public void setMoreInfo(CharSequence text) {
        // Null or empty text is ignored, so this method cannot clear the info line.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The text is stored before the view check, so a later bind still picks it up.
        moreInfo = text;
        if (summaryView == null) {
            return;
        }
        summaryView.setText(text);
        // notifyChanged asks the hosting list to rebind, which runs onBindViewHolder again with
        // the stored text.
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        summaryView = (TextView) holder.findViewById(R.id.tv_more_info);
        iconView = (ImageView) holder.findViewById(R.id.img_more_info);
        // A row layout without tv_more_info skips both the text and the icon update.
        if (summaryView == null) return;
        summaryView.setText(moreInfo);
        // INVISIBLE keeps the icon's space in the row, so hiding it does not shift the
        // neighbouring views.
        iconView.setVisibility(iconVisibility == 0 ? View.VISIBLE : View.INVISIBLE);
    }
}

/*
 * Builds a folder cover from a name. A full-size, centred white TextView is added once in the
 * constructor. setName fills it with the name's first character, upper-cased, and picks the
 * background from a fixed palette by the name's hash.
 */
package com.raltevia.privacy.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The cover of a folder that has no picture: the first letter of its name, large and white on a
 * coloured square. The same name always gets the same colour.
 */
public class TextPhotoLayout extends FrameLayout {

    /**
     * Eight opaque colours. setName indexes them by hash, so both the order and the length of this
     * array decide which colour a name gets.
     */
    public static final int[] COLORS = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D,
            0xFFBA68C8, 0xFF4DB6AC, 0xFFA1887F, 0xFF90A4AE};

    public TextView letterView;

    public TextPhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        letterView = new TextView(context);
        letterView.setGravity(Gravity.CENTER);
        letterView.setTextColor(Color.WHITE);
        letterView.setTextSize(32);
        addView(letterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setName(String name) {
        // A null or empty name shows no letter on the first colour.
        if (TextUtils.isEmpty(name)) {
            letterView.setText("");
            setBackgroundColor(COLORS[0]);
            return;
        }
        // offsetByCodePoints takes one whole code point, so a first character made of a surrogate
        // pair is not cut in half.
        letterView.setText(name.substring(0, name.offsetByCodePoints(0, 1)).toUpperCase());
        // floorMod keeps the index in 0..7 even for a negative hash, where % would go negative.
        // For example, a hash of -3 gives index 5.
        setBackgroundColor(COLORS[Math.floorMod(name.hashCode(), COLORS.length)]);
    }
}

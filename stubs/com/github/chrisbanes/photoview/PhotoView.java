// Stand-in for com.github.chrisbanes.photoview (PhotoView library), which is published only as an AAR:
// an ImageView showing the whole picture, fitted and centred.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Has no pinch zoom, double-tap zoom or panning, which PhotoView provides.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}

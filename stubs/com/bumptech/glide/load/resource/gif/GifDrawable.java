// Stand-in for Glide (com.github.bumptech.glide), which is published
// only as an AAR: the GIF resource, a drawable holding the framework's decoded (animated) image.
package com.bumptech.glide.load.resource.gif;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Only wraps a framework drawable; Glide's playback controls such as stop are absent.
 */
public class GifDrawable extends LayerDrawable {

    public GifDrawable(Drawable frames) {
        super(new Drawable[]{frames});
    }
}

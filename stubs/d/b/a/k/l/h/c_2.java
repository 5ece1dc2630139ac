// Stand-in for Glide (com.github.bumptech.glide, obfuscated as the callers use it), which is published
// only as an AAR: the GIF resource, a drawable holding the framework's decoded (animated) image.
package d.b.a.k.l.h;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class c_2 extends LayerDrawable {

    public c_2(Drawable frames) {
        super(new Drawable[]{frames});
    }
}

// Stand-in for Glide (com.github.bumptech.glide, obfuscated as the callers use it), which is published
// only as an AAR: the request manager that starts image requests.
package d.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import d.b.a.k.l.h.c_2;

public class i_2 {
    public final Context context;

    public i_2(Context context) {
        this.context = context;
    }

    /** A request that loads the file at path as a drawable. */
    public f_2<Drawable> u(String path) {
        return new f_2<Drawable>(context, false).w0(path);
    }

    /** A request that loads a file as a bitmap; the path follows with w0. */
    public f_2<Bitmap> m() {
        return new f_2<>(context, false);
    }

    /** A request that loads a file as an animated GIF; the path follows with w0. */
    public f_2<c_2> o() {
        return new f_2<>(context, true);
    }
}

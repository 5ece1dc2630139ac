// Stand-in for Glide (com.github.bumptech.glide), which is published
// only as an AAR: the request manager that starts image requests.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * asBitmap gives the same request as load, decoded to a drawable, unlike Glide, whose bitmap
 * requests deliver a Bitmap.
 */
public class RequestManager {
    public final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    /** A request that loads the file at path as a drawable. */
    public RequestBuilder<Drawable> load(String path) {
        return new RequestBuilder<Drawable>(context, false).load(path);
    }

    /** A request that loads a file as a bitmap; the path follows with load. */
    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, false);
    }

    /** A request that loads a file as an animated GIF; the path follows with load. */
    public RequestBuilder<GifDrawable> asGif() {
        return new RequestBuilder<>(context, true);
    }
}

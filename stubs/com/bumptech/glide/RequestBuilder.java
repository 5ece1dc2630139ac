// Stand-in for Glide (com.github.bumptech.glide), which is published
// only as an AAR: an image request. It decodes the local file with the framework's BitmapFactory
// (GIFs with ImageDecoder) on the calling thread and puts the result into the ImageView.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/** T is the resource type the request loads as (drawable, bitmap or GIF). */
public class RequestBuilder<T> {
    public final Context context;
    public final boolean gif;
    public String path;
    public boolean centerCrop;
    public int placeholder;
    public RequestOptions options;

    public RequestBuilder(Context context, boolean gif) {
        this.context = context;
        this.gif = gif;
    }

    /** Sets the file to load. */
    public RequestBuilder<T> load(String path) {
        this.path = path;
        return this;
    }

    /** Applies the options; options without transformation drop a centre crop set before. */
    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = options;
        if (options.dontTransform) {
            centerCrop = false;
        }
        return this;
    }

    /** Crops the image to fill the view, keeping its aspect ratio. */
    public RequestBuilder<T> centerCrop() {
        centerCrop = true;
        return this;
    }

    /** The drawable resource shown when the file can't be read. */
    public RequestBuilder<T> placeholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /**
     * Decodes the file into the view. When it can't be read or decoded the view shows the
     * placeholder, or nothing if none was set.
     */
    public void into(ImageView view) {
        // Sets the view's scale type, where Glide crops the bitmap itself and leaves the view's
        // scale type alone.
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Drawable image = null;
        if (new File(path).canRead()) {
            // Decodes at once on the calling thread with no memory or disk cache, where Glide
            // loads in the background. Before layout the view's size is 0, so the whole image is
            // decoded, while Glide waits for the size.
            image = gif ? decodeGif() : decodeBitmap(view.getWidth(), view.getHeight());
        }
        if (image == null && placeholder != 0) {
            image = context.getDrawable(placeholder);
        }
        view.setImageDrawable(image);
    }

    /** Decodes the file, sampled down by powers of two while it stays at least the given size. */
    public Drawable decodeBitmap(int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            opts.inJustDecodeBounds = true;
            opts.inSampleSize = 1;
            BitmapFactory.decodeFile(path, opts);
            while (opts.outWidth / (opts.inSampleSize * 2) >= width
                    && opts.outHeight / (opts.inSampleSize * 2) >= height) {
                opts.inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            bitmap = videoFrame();
        }
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /** A frame of the file when it is a video (the cover of a video), else null. */
    public Bitmap videoFrame() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    /** Decodes all frames and starts the animation; before API 28 only the first frame shows. */
    public Drawable decodeGif() {
        // Before API 28 the GIF does not animate here, while Glide animates it on all versions
        // with its own decoder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Drawable first = decodeBitmap(0, 0);
            return first == null ? null : new GifDrawable(first);
        }
        try {
            ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath()));
            Drawable frames = ImageDecoder.decodeDrawable(ImageDecoder.createSource(bytes));
            if (frames instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) frames).start();
            }
            return new GifDrawable(frames);
        } catch (IOException e) {
            return null;
        }
    }
}

// Stand-in for Matisse (com.zhihu.matisse), which is published only as an AAR: the pick's builder.
// The pick hands on to the system's content picker, which takes only the mime types and whether
// several items may be picked; the other options have no counterpart there and are ignored.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public class SelectionCreator {
    public final Matisse matisse;
    public final Set<MimeType> mimeTypes;
    public int maxSelectable = 1;

    public SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /** Theme. */
    public SelectionCreator m(int themeId) {
        return this;
    }

    /** Numbered check marks. */
    public SelectionCreator d(boolean countable) {
        return this;
    }

    /** Camera capture. */
    public SelectionCreator b(boolean enable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    /** The most items one pick may return; above one the system picker allows several. */
    public SelectionCreator i(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** Grid cell size. */
    public SelectionCreator f(int size) {
        return this;
    }

    /** Screen orientation. */
    public SelectionCreator k(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(d.f.a.k.b.a_2 imageEngine) {
        return this;
    }

    public SelectionCreator l(boolean enable) {
        return this;
    }

    public SelectionCreator j(boolean enable) {
        return this;
    }

    public SelectionCreator h(int size) {
        return this;
    }

    public SelectionCreator a(boolean enable) {
        return this;
    }

    /** Starts the pick in the system's content picker; the result comes back under requestCode. */
    public void e(int requestCode) {
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.mimeType;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        matisse.activity.startActivityForResult(intent, requestCode);
    }
}

package app.ui.preview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Priority;
import com.github.chrisbanes.photoview.PhotoView;
import com.raltevia.privacy.locked.R;

import d.b.a.b_2;
import d.b.a.f_2;
import d.b.a.k.l.h.c_2;
import d.b.a.o.e_2;
import app.prefs.FileUtils;
import app.vault.model.VaultItem;
import app.vault.storage.VaultPaths;

import java.io.File;

/**
 * Shows one vault item: a video player when the item has a duration, otherwise a titled image
 * view.
 */
public class PreviewFragment extends Fragment {
    private static final String ARGS_ITEM = "args_item";
    public VaultItem item;
    public PhotoView photoView;
    public JzvdStd videoPlayer;

    @Override
    public void j0(Context context) {
        super.j0(context);
    }

    @Override
    public View q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflated layout unattached; the container only supplies layout
        // parameters.
        return inflater.inflate(R.layout.fragment_pre_item, container, false);
    }

    public void releaseResources() {

    }

    @Override
    public void L0(View view, Bundle savedInstanceState) {
        super.L0(view, savedInstanceState);
        Bundle args = u();
        // Without a bundle, or without an item under ARGS_ITEM, the views stay as inflated and
        // nothing loads.
        if (args == null) {
            return;
        }
        item = args.getParcelable(ARGS_ITEM);
        if (item == null) {
            return;
        }
        TextView tvTitle = view.findViewById(R.id.tv_title);
        photoView = view.findViewById(R.id.photo_view);
        videoPlayer = view.findViewById(R.id.jz_video);
        // Only one of the player and the image view is visible at a time, and the title shows only
        // with images.
        if (item.hasDuration()) {
            tvTitle.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            loadVideo(view);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            tvTitle.setText(item.name);
            loadImage(view);
        }
    }

    // Plays the item's decrypted temp file, with its own frame as the cover, titled with the item's name
    public final void loadVideo(View view) {
        String file = new File(VaultPaths.getTempFile(x(), item.album), FileUtils.stripExtension(item.name)).getAbsolutePath();
        videoPlayer.M(file, item.name);
        b_2.v(this).u(file).s0(videoPlayer.k0);
    }

    public final void loadImage(View view) {
        Context context = x();
        // With no context, nothing is loaded.
        if (context == null) {
            return;
        }
        String fileName = FileUtils.stripExtension(item.name);
        String file;
        // Items without an album load from oldPath. Otherwise the file sits under the directory
        // VaultPaths.getTempFile gives for the album, named by the item name without its
        // extension, e.g. "cat.jpg" becomes "cat".
        if (TextUtils.isEmpty(item.album)) {
            file = item.oldPath;
        } else {
            file = new File(VaultPaths.getTempFile(context, item.album), fileName).getAbsolutePath();
        }
        // GIFs take the animated branch; both branches load with high priority.
        if (item.isGif()) {
            f_2<c_2> asGif = b_2.t(context).o();
            asGif.w0(file);
            asGif.a(new e_2()
                            .T(Priority.HIGH)
                            .h())
                    .s0(photoView);
        } else {
            b_2.t(context)
                    .u(file)
                    .a(new e_2()
                            .T(Priority.HIGH).h())
                    .s0(photoView);
        }
    }

    public static PreviewFragment newInstance(VaultItem item) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        // The item is stored under ARGS_ITEM, the same key L0 reads it back from.
        bundle.putParcelable(ARGS_ITEM, item);
        fragment.s1(bundle);
        return fragment;
    }
}

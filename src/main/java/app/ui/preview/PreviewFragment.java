/*
 * Shows one vault item full screen, either as a video in a JzvdStd player or as a still or
 * animated image in a zoomable PhotoView. newInstance packs the item into the fragment's
 * arguments, and onViewCreated reads it back, sets which views are visible and hands off to
 * loadVideo or loadImage. Both load methods point at a file under the item's album temp folder,
 * named by the item's name after FileUtils.stripExtension. The item and the two media views are
 * kept in fields so the load methods can reach them once onViewCreated has set them.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.raltevia.privacy.locked.R;

import app.prefs.FileUtils;
import app.vault.model.VaultItem;
import app.vault.storage.VaultPaths;

import java.io.File;

public class PreviewFragment extends Fragment {
    private static final String ARGS_ITEM = "args_item";
    /**
     * Set from the arguments in onViewCreated; it stays null when the fragment was built without
     * newInstance.
     */
    public VaultItem item;
    public PhotoView photoView;
    public JzvdStd videoPlayer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pre_item, container, false);
    }

    public void releaseResources() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // With no arguments or no item, the view stays as inflated and nothing loads.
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
        // Items with a duration take the video path; every other item, GIFs included, takes the
        // image path.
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
        String file = new File(VaultPaths.getTempFile(getContext(), item.album), FileUtils.stripExtension(item.name)).getAbsolutePath();
        videoPlayer.setUp(file, item.name);
        Glide.with(this).load(file).into(videoPlayer.thumbImageView);
    }

    public final void loadImage(View view) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String fileName = FileUtils.stripExtension(item.name);
        String file;
        // Items without an album are read straight from oldPath; the rest come from the album's
        // temp folder.
        if (TextUtils.isEmpty(item.album)) {
            file = item.oldPath;
        } else {
            file = new File(VaultPaths.getTempFile(context, item.album), fileName).getAbsolutePath();
        }
        // GIFs go through asGif so Glide decodes all frames and animates them, and dontTransform
        // keeps Glide from cropping or resizing, so PhotoView gets the image as decoded.
        if (item.isGif()) {
            Glide.with(context)
                    .asGif()
                    .load(file)
                    .apply(new RequestOptions()
                            .priority(Priority.HIGH)
                            .dontTransform())
                    .into(photoView);
        } else {
            Glide.with(context)
                    .load(file)
                    .apply(new RequestOptions()
                            .priority(Priority.HIGH).dontTransform())
                    .into(photoView);
        }
    }

    public static PreviewFragment newInstance(VaultItem item) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        // The item is stored under ARGS_ITEM, the same key onViewCreated reads it back from.
        bundle.putParcelable(ARGS_ITEM, item);
        fragment.setArguments(bundle);
        return fragment;
    }
}

/*
 * Shows vault items as square grid thumbnails, with duration and gif badges and a selection mode.
 * Thumbnails come from decrypted copies in the temp folder, and a missing copy is handed to
 * TaskManager.addDecryptTask. A long click turns selection mode on and toggles that item. While
 * selection mode is on, a click toggles the item instead of opening PreviewActivity. Whoever turns
 * selection mode off must refresh the rows, because bindItem then clears each item's check.
 */
package app.vault.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.raltevia.privacy.locked.R;
import com.raltevia.privacy.locked.ui.preview.PreviewActivity;
import com.zhihu.matisse.internal.ui.widget.CheckView;

import com.bumptech.glide.Glide;

import app.prefs.FileUtils;
import app.vault.model.VaultItem;
import app.vault.storage.VaultPaths;
import app.cache.task.TaskManager;

import java.io.File;
import java.util.List;

public class VaultItemAdapter extends ItemAdapter<VaultItem> {

    public VaultItemAdapter(List<VaultItem> items) {
        super(items);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_vault_item;
    }

    /**
     * bindItem reads this flag: while it is false, every bound item is unchecked and the check box
     * is hidden.
     */
    public boolean selectionMode;

    @Override
    public void bindItem(ItemViewHolder holder, final VaultItem item, int position) {
        ImageView coverView = holder.findView(R.id.vault_item_iv);
        TextView videoDuration = holder.findView(R.id.video_duration);
        CheckView checkView = holder.findView(R.id.check_view);
        LinearLayout checkViewLL = holder.findView(R.id.lv_check_view);

        // Outside selection mode, checks are cleared as rows bind, so leftover checks vanish on
        // the next refresh.
        if (!selectionMode) {
            item.setChecked(false);
        }
        checkViewLL.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        checkView.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        checkView.setChecked(item.isChecked());

        checkView.setOnClickListener(view -> {
            item.setChecked(!item.isChecked());

            notifyItemChanged(position);
        });

        if (!TextUtils.isEmpty(item.duration)) {
            videoDuration.setText(item.duration);
            videoDuration.setVisibility(View.VISIBLE);
        } else {
            videoDuration.setVisibility(View.GONE);
        }

        holder.findView(R.id.gif).setVisibility(item.isGif() ? View.VISIBLE : View.GONE);

        // The copy lives under temp/<album>/, under the name that FileUtils.stripExtension makes
        // from item.name.
        String filename = FileUtils.stripExtension(item.name);
        String fullPath = new File(VaultPaths.getTempFile(coverView.getContext(), item.album), filename).getAbsolutePath();
        // start the image request first; a missing file only makes it fail
        Glide.with(coverView).asBitmap().load(fullPath).into(coverView);

        boolean exists = new File(fullPath).exists();
        if (!exists) {
            // A decrypt task is requested whenever the copy is missing at bind time.
            TaskManager.getInstance().addDecryptTask(item);
        }

        // make each cell as wide as one grid column
        if (thumbSize < 0) {
            // The width is computed once and cached. recyclerView must have been set through
            // setRecyclerView and must use a GridLayoutManager. For example, a grid 1080 pixels
            // wide with 4 spans gives 270.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                // Without a layout manager the cell keeps its layout size and thumbSize stays -1,
                // so the next bind tries again.
                return;
            }
            thumbSize = layoutManager.getWidth() / layoutManager.getSpanCount();
        }
        if (thumbSize < 0) {
            return;
        }
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = params.height = thumbSize;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public boolean onItemLongClick(int position, VaultItem item) {
        selectionMode = true;

        item.setChecked(!item.isChecked());

        // A full refresh shows the check box on every row now that selection mode is on.
        notifyDataSetChanged();

        return true;
    }

    @Override
    public void onItemClick(int position, VaultItem item, ImageView view) {
        if (!selectionMode) {
            PreviewActivity.start(context, position, getItems());
        } else {
            item.setChecked(!item.isChecked());

            notifyItemChanged(position);
        }
    }

    @Override
    public void onReleaseResources() {

    }

    @Override
    public int getPositionForId(int id) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            // Ids are item hashCodes. When nothing matches, 0 is returned, the same as for the
            // first row.
            if (getItem(i).hashCode() == id) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * -1 means not measured yet.
     */
    public int thumbSize = -1;

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }
}

/*
 * Shows intruder photos from VaultItem.oldPath in a list, each row with a delete icon. Tapping the
 * icon fades the row out over 150 ms and hands the item to IntruderRemoveListener, which acts when
 * the fade ends. Tapping the row opens PreviewActivity on the whole list at that position.
 */
package app.vault.adapter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.raltevia.privacy.locked.R;
import com.raltevia.privacy.locked.ui.preview.PreviewActivity;

import app.vault.model.VaultItem;
import com.bumptech.glide.Glide;

import java.util.List;

public class IntruderAdapter extends ItemAdapter<VaultItem> {

    public IntruderAdapter(List<VaultItem> items) {
        super(items);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_intruder_item;
    }

    @Override
    public void bindItem(ItemViewHolder holder, VaultItem item, int position) {
        // A row faded out by a delete is bound again to the item that takes its place.
        holder.itemView.setAlpha(1f);
        ImageView imageView = holder.findView(R.id.iv_intruder);

        // centerCrop fills the view, and ic_default_pic shows while the file at oldPath loads.
        Glide.with(imageView).load(item.oldPath).centerCrop().placeholder(R.drawable.ic_default_pic).into(imageView);

        View del = holder.findView(R.id.iv_delete);
        del.setOnClickListener(view -> {
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "alpha", 1f, 0f);
            animator.setDuration(150);
            // position is the index at bind time. The listener finds the row by the item itself
            // when the fade ends.
            animator.addListener(new IntruderRemoveListener(this, item, position));
            animator.start();
        });
    }

    @Override
    public boolean onItemLongClick(int position, VaultItem item) {
        return false;
    }

    @Override
    public void onItemClick(int position, VaultItem item, ImageView view) {
        PreviewActivity.start(context, position, getItems());
    }

    @Override
    public void onReleaseResources() {

    }

    @Override
    public int getPositionForId(int id) {
        // There is no id lookup here: every id maps to position 0.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}

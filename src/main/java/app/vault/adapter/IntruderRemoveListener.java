package app.vault.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.vault.model.VaultItem;

import java.io.File;

/**
 * Runs after the fade-out: deletes the photo file first, then drops the row from the list.
 */
public class IntruderRemoveListener extends AnimatorListenerAdapter {

    public final IntruderAdapter adapter;
    public final VaultItem item;
    public final int position;

    public IntruderRemoveListener(IntruderAdapter adapter, VaultItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // delete file
        new File(item.oldPath).delete();

        // position was captured at bind time. removeAt ignores it if it is out of range.
        adapter.removeAt(position);

        adapter.notifyDataSetChanged();
    }
}

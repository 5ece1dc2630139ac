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

        // The row is found by the item itself: the position captured at bind time may have moved,
        // and an item already removed is not found again. Intruder items compare equal, so not by equals.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) == item) adapter.removeAt(i);
        }

        adapter.notifyDataSetChanged();
    }
}

package app.ui.preview;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import b.l.a.i;
import b.l.a.m;

import app.vault.model.VaultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages follow the order of items, with one new PreviewFragment built per position.
 */
public class PreviewPagerAdapter extends m {
    public OnPageSelectedListener listener;
    public ArrayList<VaultItem> items = new ArrayList<>();

    public PreviewPagerAdapter(i fm, OnPageSelectedListener listener) {
        super(fm);
        this.listener = listener;
    }

    @Override
    public int c() {
        return items.size();
    }

    @Override
    public void k(ViewGroup container, int position, Object object) {
        super.k(container, position, object);
        // The listener is optional and hears the position on every call, so the same position can
        // arrive more than once.
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public Fragment n(int position) {
        return PreviewFragment.newInstance(items.get(position));
    }

    /**
     * Appends in order and keeps duplicates, so c() grows by the size of the given list.
     */
    public void addItems(List<VaultItem> items) {
        this.items.addAll(items);
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }
}

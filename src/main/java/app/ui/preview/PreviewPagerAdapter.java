/*
 * Feeds a ViewPager with one PreviewFragment per vault item in the items list, building each
 * fragment from the item at its position, and reports the page that becomes primary to a listener.
 */
package app.ui.preview;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.vault.model.VaultItem;

import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    public OnPageSelectedListener listener;
    /**
     * Pages are counted and indexed straight from this list, so getCount mirrors its size.
     */
    public ArrayList<VaultItem> items = new ArrayList<>();

    public PreviewPagerAdapter(FragmentManager fm, OnPageSelectedListener listener) {
        super(fm);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager can call setPrimaryItem repeatedly for the same page, so the listener may
        // receive one position more than once.
        super.setPrimaryItem(container, position, object);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return PreviewFragment.newInstance(items.get(position));
    }

    /**
     * Appends in order and keeps duplicates, so getCount() grows by the size of the given list.
     */
    public void addItems(List<VaultItem> items) {
        this.items.addAll(items);
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }
}

// Stand-in for androidx.fragment (AndroidX Fragment library), which is published only as an AAR:
// the state pager adapter. Each page is a fragment made once by getItem(position) and added by the
// fragment manager into the pager (the container, found by its id); the page's view is the
// fragment's getView().
package androidx.fragment.app;

import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter {
    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment> pages = new SparseArray<>();
    private Fragment primary;

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The number of pages. */
    public abstract int getCount();

    /** Makes the fragment of the page at position. */
    public abstract Fragment getItem(int position);

    /**
     * The fragment of the page at position: the one already made, or a new one from getItem(position),
     * added into container at once.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = pages.get(position);
        if (page == null) {
            page = getItem(position);
            pages.put(position, page);
            fragmentManager.manager.beginTransaction().add(container.getId(), page).commit();
            fragmentManager.manager.executePendingTransactions();
        }
        return page;
    }

    /** The page object (its fragment) is now the one shown: it gets the menu and is visible. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment page = (Fragment) object;
        if (page != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            if (page != null) {
                page.setMenuVisibility(true);
                page.setUserVisibleHint(true);
            }
            primary = page;
        }
    }
}

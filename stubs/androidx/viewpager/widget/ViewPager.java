// Stand-in for androidx.viewpager (AndroidX ViewPager library), which is published only as an AAR:
// shows one page of a state pager adapter (FragmentStatePagerAdapter) at a time; a horizontal swipe moves one page.
// The adapter adds each page's fragment view into this container (found by its id); the current
// page fills the pager and the others are laid out off to the right, out of sight.
package androidx.viewpager.widget;

import android.app.Fragment;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ViewPager extends ViewGroup {

    private FragmentStatePagerAdapter adapter;
    private int current;
    /** The object the adapter gave for the current page (its fragment). */
    private Object currentPage;
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();

    private final int touchSlop;
    /** A swipe longer than this (25dp) moves one page. */
    private final int minSwipe;
    private float downX;
    private float downY;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minSwipe = (int) (25 * context.getResources().getDisplayMetrics().density);
    }

    /** Shows the adapter's first page. */
    public void setAdapter(FragmentStatePagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        currentPage = null;
        if (adapter != null && adapter.getCount() > 0) {
            showPage(0);
        }
        requestLayout();
    }

    public FragmentStatePagerAdapter getAdapter() {
        return adapter;
    }

    /** Shows the page at item (kept within the adapter's range) and tells the listeners. */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        // The page switches at once, with no smooth scroll as in ViewPager.
        showPage(item);
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
        // onPageScrolled fires even when the item is unchanged; ViewPager returns early without
        // callbacks in that case.
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(item, 0f, 0);
        }
    }

    /** Adds a page change listener. */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void showPage(int item) {
        current = item;
        // Only the current page is instantiated and the old one is never passed to destroyItem;
        // ViewPager also keeps neighbouring pages and destroys those beyond its offscreen limit.
        currentPage = adapter.instantiateItem(this, item);
        adapter.setPrimaryItem(this, item, currentPage);
        requestLayout();
    }

    private View currentView() {
        return currentPage instanceof Fragment ? ((Fragment) currentPage).getView() : null;
    }

    private void scrollStateChanged(int state) {
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View page = currentView();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = child == page ? left : left + (r - l);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private void startDragIfHorizontal(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
            dragging = true;
            scrollStateChanged(SCROLL_STATE_DRAGGING);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfHorizontal(event);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Down and move are followed as when intercepting.
                onInterceptTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    float dx = event.getX() - downX;
                    // Swiping left shows the next page, swiping right the previous one.
                    if (Math.abs(dx) > minSwipe) {
                        // Only the distance decides here, where ViewPager also weighs fling
                        // velocity and how far the page has moved.
                        setCurrentItem(current + (dx < 0 ? 1 : -1));
                    }
                    // The settling state (2) is never reported here; ViewPager reports it while a
                    // page animates into place.
                    scrollStateChanged(SCROLL_STATE_IDLE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    scrollStateChanged(SCROLL_STATE_IDLE);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;

    /** Hears page changes. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** The page at position was selected. */
        void onPageSelected(int position);

        /** The scroll state changed: 0 idle, 1 dragging. */
        void onPageScrollStateChanged(int state);
    }
}

// Stand-in for androidx.recyclerview (AndroidX RecyclerView library), which is published only as an AAR:
// a ViewGroup that keeps one ViewHolder per adapter item (no recycling), creates and binds them in
// the measure pass once its width is known, lays them out in rows (one per row, or span columns for
// a grid) and scrolls vertically by dragging.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {

    private Adapter adapter;
    private LayoutManager layout;
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    /** Holder i shows adapter position i. */
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final RowsObserver observer = new RowsObserver();
    /** Set when every row must be rebound at the next measure pass. */
    private boolean dataSetChanged;
    private final Rect tempRect = new Rect();
    private int cellWidth;
    private int contentHeight;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        layout = layoutManager;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /** Drops the rows of the old adapter; the new adapter's rows are made at the next layout. */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        holders.clear();
        removeAllViews();
        dataSetChanged = true;
        requestLayout();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        setWillNotDraw(false);
        requestLayout();
    }

    /** The adapter position shown by the given row, or -1. */
    public int getChildAdapterPosition(View child) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).itemView == child) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private ViewHolder createRow(int position, boolean inLayout) {
        // The view type is always 0: this stub has no getItemViewType, whereas RecyclerView
        // creates holders by the type the adapter returns for each position.
        ViewHolder holder = adapter.onCreateViewHolder(this, 0);
        adapter.onBindViewHolder(holder, position);
        LayoutParams params = holder.itemView.getLayoutParams();
        if (!checkLayoutParams(params)) {
            params = params == null ? generateDefaultLayoutParams() : generateLayoutParams(params);
        }
        if (inLayout) {
            addViewInLayout(holder.itemView, position, params, true);
        } else {
            addView(holder.itemView, position, params);
        }
        holders.add(position, holder);
        return holder;
    }

    /** Brings the rows in line with the adapter after notifyDataSetChanged or setAdapter. */
    @SuppressWarnings("unchecked")
    private void fillRows() {
        dataSetChanged = false;
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            removeViewInLayout(holders.remove(holders.size() - 1).itemView);
        }
        // Every item is bound here, whether it is visible or not; RecyclerView binds only the
        // items it lays out on screen and reuses holders as they scroll off.
        for (int i = 0; i < count; i++) {
            if (i < holders.size()) {
                adapter.onBindViewHolder(holders.get(i), i);
            } else {
                createRow(i, true);
            }
        }
    }

    private int columns() {
        // The layout manager only supplies a span count and rows are always stacked vertically
        // here, whereas RecyclerView hands layout to the manager, which may also lay out
        // horizontally.
        return layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).getSpanCount() : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (layout != null) {
            layout.width = width;
            // Rows are bound only once the width is known: adapters size cells from it.
            if (adapter != null && dataSetChanged && width > 0) {
                fillRows();
            }
        }
        int columns = columns();
        cellWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight()) / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        contentHeight = 0;
        int rowHeight = 0;
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder holder = holders.get(i);
            View child = holder.itemView;
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            Rect insets = holder.insets;
            insets.setEmpty();
            for (ItemDecoration decoration : decorations) {
                tempRect.setEmpty();
                decoration.getItemOffsets(tempRect, child, this);
                insets.left += tempRect.left;
                insets.top += tempRect.top;
                insets.right += tempRect.right;
                insets.bottom += tempRect.bottom;
            }
            int horizontal = insets.left + insets.right + params.leftMargin + params.rightMargin;
            int vertical = insets.top + insets.bottom + params.topMargin + params.bottomMargin;
            child.measure(getChildMeasureSpec(cellSpec, horizontal, params.width),
                    getChildMeasureSpec(unbounded, vertical, params.height));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + vertical);
            if (i % columns == columns - 1 || i == holders.size() - 1) {
                contentHeight += rowHeight;
                rowHeight = 0;
            }
        }
        setMeasuredDimension(width,
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder holder = holders.get(i);
            View child = holder.itemView;
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            Rect insets = holder.insets;
            int left = getPaddingLeft() + (i % columns) * cellWidth + insets.left + params.leftMargin;
            int childTop = top + insets.top + params.topMargin;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + insets.top + insets.bottom
                    + params.topMargin + params.bottomMargin);
            if (i % columns == columns - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
        // Scrolling moves this view's own scroll offset, so getScrollY changes here; RecyclerView
        // ignores scrollTo, keeps getScrollY at 0 and moves its children instead.
        scrollTo(0, Math.min(getScrollY(), maxScroll()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is no onDrawOver pass, so decorations draw only under the rows, where RecyclerView
        // also lets them draw over.
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(canvas, this);
        }
    }

    private int maxScroll() {
        return Math.max(0, contentHeight + getPaddingTop() + getPaddingBottom() - getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && maxScroll() > 0 && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = event.getY();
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
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int scroll = getScrollY() + (int) (lastY - event.getY());
                scrollTo(0, Math.max(0, Math.min(scroll, maxScroll())));
                lastY = event.getY();
                break;
            // Up and cancel just end the drag with no fling, where RecyclerView keeps scrolling
            // with the release velocity.
            default:
                dragging = false;
                break;
        }
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return new MarginLayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams params) {
        return params instanceof MarginLayoutParams;
    }

    /** Applies adapter changes to the rows. */
    private class RowsObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            dataSetChanged = true;
            requestLayout();
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (dataSetChanged) {
                return;
            }
            // Rows are rebound at once here; RecyclerView defers the rebind to its next layout
            // pass.
            for (int i = positionStart; i < positionStart + itemCount && i < holders.size(); i++) {
                adapter.onBindViewHolder(holders.get(i), i);
            }
            requestLayout();
        }

        @Override
        void onItemInserted(int position) {
            // Before the rows exist, or with a full rebind pending, the next layout makes them.
            if (dataSetChanged || position > holders.size()) {
                requestLayout();
                return;
            }
            // The row appears at once with no item animation, unlike RecyclerView's default
            // animator.
            createRow(position, false);
        }

        @Override
        void onItemRemoved(int position) {
            if (dataSetChanged || position >= holders.size()) {
                requestLayout();
                return;
            }
            removeView(holders.remove(position).itemView);
        }
    }

    /** Makes and binds the rows; notify calls tell the registered observers. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** No stable ids: -1. */
        public long getItemId(int position) {
            return -1;
        }

        /** Registers an observer of data changes. */
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public final void notifyDataSetChanged() {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onChanged();
            }
        }

        /** The item at position changed. */
        public final void notifyItemChanged(int position) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onItemRangeChanged(position, 1, null);
            }
        }

        /** An item was inserted at position. */
        public final void notifyItemInserted(int position) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onItemInserted(position);
            }
        }

        /** The item at position was removed. */
        public final void notifyItemRemoved(int position) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onItemRemoved(position);
            }
        }
    }

    /** One row's view. */
    public abstract static class ViewHolder {
        public final View itemView;
        /** Space the decorations put around the row. */
        final Rect insets = new Rect();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Hears the adapter's change notifications. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        /** Items positionStart..positionStart+itemCount-1 changed. */
        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        /**
         * RecyclerView's observer gets onItemRangeInserted(positionStart, itemCount) instead; this
         * package-private hook takes one position, so an app's own observer never hears insertions
         * or removals.
         */
        void onItemInserted(int position) {
        }

        void onItemRemoved(int position) {
        }
    }

    /** Arranges the rows; the RecyclerView sets its width while measuring. */
    public abstract static class LayoutManager {
        int width;

        /** The width of the RecyclerView. */
        public int getWidth() {
            return width;
        }
    }

    /** Adds space around rows and draws under them. */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
            outRect.setEmpty();
        }

        public void onDraw(Canvas canvas, RecyclerView parent) {
        }
    }
}

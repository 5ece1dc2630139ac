// Stand-in for androidx.recyclerview (AndroidX RecyclerView library), which is published only as an AAR:
// a vertical grid of spanCount equal columns (RecyclerView lays the cells out row by row).
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    /** The number of columns. */
    public int getSpanCount() {
        return spanCount;
    }
}

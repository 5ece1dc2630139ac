/*
 * Computes each cell's offsets from its adapter position alone, so items must fill the grid row by
 * row with spanCount cells to a row.
 */
package app.media.picker.ui.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid. With includeEdge the outer edges get the same spacing,
 * otherwise only the gaps between cells do.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // Each column gives up a share of the spacing so that all cells stay the same width.
        if (includeEdge) {
            // With spanCount 3 and spacing 30 the columns get left/right offsets of 30/10, 20/20
            // and 10/30. Each cell loses 40, and neighbouring offsets add up to 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With the same numbers the offsets are 0/20, 10/10 and 20/0, so each cell loses 20
            // and every inner gap is 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}

// Stand-in for androidx.recyclerview (AndroidX RecyclerView library), which is published only as an AAR:
// a vertical list, one row per item (RecyclerView lays the rows out).
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}

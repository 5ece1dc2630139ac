// Stand-in for androidx.preference (AndroidX Preference library), which is published only as an AAR:
// holds the view of one preference row.
package androidx.preference;

import android.view.View;

public class PreferenceViewHolder {
    final View itemView;

    PreferenceViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /** Finds a view in the row. */
    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}

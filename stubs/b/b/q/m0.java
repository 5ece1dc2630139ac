// Stand-in for androidx.appcompat (AndroidX AppCompat library), which is published only as an AAR:
// the popup menu under its short name, handing on to android.widget.PopupMenu.
package b.b.q;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class m0 {
    private final PopupMenu popup;

    public m0(Context context, View anchor) {
        popup = new PopupMenu(context, anchor);
    }

    /** The menu. */
    public Menu a() {
        return popup.getMenu();
    }

    /** An inflater for the menu. */
    public MenuInflater b() {
        return popup.getMenuInflater();
    }

    /** Hears the menu closing. */
    public void c(PopupMenu.OnDismissListener listener) {
        popup.setOnDismissListener(listener);
    }

    /** Hears menu item clicks. */
    public void d(d_2 listener) {
        popup.setOnMenuItemClickListener(listener);
    }

    /** Shows the menu at its anchor. */
    public void e() {
        popup.show();
    }

    /** Hears menu item clicks. */
    public interface d_2 extends PopupMenu.OnMenuItemClickListener {
        @Override
        boolean onMenuItemClick(MenuItem item);
    }
}

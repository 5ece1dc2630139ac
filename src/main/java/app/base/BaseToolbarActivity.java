/*
 * Activity base that binds a toolbar and an optional search bar right after super.onCreate, so
 * R.id.toolbar must be in the layout by then. Both menu inflation and toolbar clicks depend on
 * getMenuResId(): zero or less means no menu, and clicks are ignored. The alarm item is handled
 * here, and other items go to onExtraMenuItem. Searches from the keyboard or from the search icon
 * both end in onSearch.
 */
package app.base;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.raltevia.privacy.locked.R;

import app.dialogs.AlarmDialog;

public abstract class BaseToolbarActivity extends BaseActivity {

    public Toolbar toolbar;

    public RelativeLayout searchLayout;

    public EditText searchEdit;

    /**
     * Closed through dismissDialog when the activity is destroyed, if it is still showing.
     */
    public DialogWrapper dialogHelper;

    public void dismissDialog(){
        if(dialogHelper != null) {
            dialogHelper.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.toolbar);
        searchLayout = findViewById(R.id.search_layout);
        setSupportActionBar(toolbar);
        // Registered after setSupportActionBar, so it replaces any item listener the action bar
        // set on the toolbar.
        toolbar.setOnMenuItemClickListener(this::onToolbarMenuItem);
        initSearchView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int resId = getMenuResId();
        // Returning false keeps the options menu from being shown.
        if(resId <= 0) return false;
        getMenuInflater().inflate(resId, menu);
        return true;
    }

    public boolean onToolbarMenuItem(MenuItem item) {
        int resId = getMenuResId();
        // With no menu resource, no item is handled, which matches onCreateOptionsMenu.
        if(resId <= 0) return false;
        if(item.getItemId() == R.id.action_alarm) {
            new AlarmDialog(this).setCancelable(false);
            return true;
        }else{
            return onExtraMenuItem(item);
        }
    }

    /**
     * Hook for items other than the alarm; the default reports them unhandled.
     */
    public boolean onExtraMenuItem(MenuItem item) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    public void setMenuItemVisible(int itemId, boolean visible) {
        Menu menu = toolbar.getMenu();
        // Returns before touching anything while the toolbar has no items yet.
        if(menu == null) return;
        if(menu.size() <= 0) return;
        // the first item always follows the requested visibility as well
        menu.getItem(0).setVisible(visible);
        // The item is looked up after the first one is changed; if itemId names the first item,
        // both calls apply the same visibility.
        MenuItem item = toolbar.getMenu().findItem(itemId);
        if(item == null) return;
        item.setVisible(visible);
    }

    public void setNavigationIcon(int resId) {
        toolbar.setNavigationIcon(resId);
    }

    public void setNavigationClick(View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        setNavigationClick(listener);
    }

    public final void initSearchView() {
        // Does nothing when the layout lacks search_layout or ed_search, and the icon listener is
        // attached only after both are found.
        if(searchLayout == null) return;
        searchEdit = searchLayout.findViewById(R.id.ed_search);
        if(searchEdit == null) return;
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            Log.d("BaseToolBarActivity", actionId + "," + event);
            // Only the search action submits. Other editor actions return false, so the keyboard
            // handles them as usual.
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                if(searchEdit.getText() == null) return false;
                String value = searchEdit.getText().toString();
                onSearch(value);
                return true;
            }
            return false;
        });
        searchLayout.findViewById(R.id.iv_search).setOnClickListener(view -> {
            if(searchEdit.getText() == null) return;
            onSearch(searchEdit.getText().toString());
        });
    }

    /**
     * The default ignores the keyword.
     */
    public void onSearch(String keyword) {}

    public void setSearchVisible(boolean visible) {
        if(searchLayout == null) return;
        searchLayout.setVisibility(visible ? View.VISIBLE:View.GONE);
    }

    public void setToolbarTitle(CharSequence text) {
        ActionBar ab = getSupportActionBar();
        // When getSupportActionBar() yields null, the title goes straight onto the toolbar.
        if(ab != null) {
            ab.setTitle(text);
        }else{
            toolbar.setTitle(text);
        }
    }
}

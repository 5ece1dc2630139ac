/*
 * Lists saved search keywords from Credential items. Tapping a row toasts the keyword and starts
 * SearchActivity with it. The clear button fades the row over 150 ms, and then
 * SearchHistoryRemoveListener deletes the database record and the row.
 */
package app.vault.adapter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltevia.privacy.locked.R;
import com.raltevia.privacy.locked.ui.browser.SearchActivity;

import app.base.AppHolder;
import app.vault.model.Credential;

import java.util.List;

public class SearchHistoryAdapter extends ItemAdapter<Credential> {

    public SearchHistoryAdapter(List<Credential> items) {
        super(items);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_search_item;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Credential item, int position) {
        // A row faded out by a clear is bound again to the item that takes its place.
        holder.itemView.setAlpha(1f);
        TextView keyword = holder.findView(R.id.tv_item);
        keyword.setText(item.keyword);

        View del = holder.findView(R.id.tv_clear);
        del.setOnClickListener(view -> {
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "alpha", 1f, 0f);
            animator.setDuration(150);
            // The position at bind time is passed, but the listener removes the row by finding the
            // item in the list.
            animator.addListener(new SearchHistoryRemoveListener(this, item, position));
            animator.start();
        });
    }

    @Override
    public boolean onItemLongClick(int position, Credential item) {
        return false;
    }

    @Override
    public void onItemClick(int position, Credential item, ImageView view) {
        // context is the parent's context, set in onCreateViewHolder.
        Toast.makeText(context, item.keyword, Toast.LENGTH_SHORT).show();

        // The activity is started with the application context from AppHolder, not with the
        // adapter's context.
        SearchActivity.start(AppHolder.getContext(), item.keyword, 2);
    }

    @Override
    public void onReleaseResources() {

    }

    @Override
    public int getPositionForId(int id) {
        // Every id maps to position 0.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}

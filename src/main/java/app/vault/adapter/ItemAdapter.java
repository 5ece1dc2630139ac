/*
 * Base RecyclerView adapter over a mutable list. Subclasses give the row layout and bind each
 * item, and onBindViewHolder adds row click and long-click listeners that call back into them.
 * Rows use ItemViewHolder, which caches the views it finds by id. context is taken from the parent
 * in onCreateViewHolder, so it is null until the first holder is created. removeAt and addItem
 * change the list without notifying, so callers send the notify calls themselves, as setItems does
 * when submit is true.
 */
package app.vault.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltevia.privacy.locked.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base RecyclerView adapter for a list of items, with click and long-click callbacks.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    /**
     * The constructor and setItems store the caller's list itself, not a copy. getItems expects it
     * to be an ArrayList.
     */
    public List<T> items;

    public Context context;

    public RecyclerView recyclerView;

    public ItemAdapter(List<T> items) {
        this.items = items;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void bindItem(ItemViewHolder holder, T item, int position);

    public abstract boolean onItemLongClick(int position, T item);

    public abstract void onItemClick(int position, T item, ImageView view);

    public abstract void onReleaseResources();

    public void release() {
        onReleaseResources();
    }

    public abstract int getPositionForId(int id);

    /**
     * Out-of-range positions, including -1 from an indexOf miss, are ignored rather than thrown.
     */
    public void removeAt(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }

        items.remove(position);
    }

    /**
     * Returns null instead of throwing for a stale or out-of-range position, which lets callbacks
     * bound to an old position bail out.
     */
    public T getItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }

        return items.get(position);
    }

    public ArrayList<T> getItems() {
        // This cast is unchecked: a list that is not an ArrayList makes it throw
        // ClassCastException.
        return (ArrayList<T>) items;
    }

    public void addItem(T item) {
        if (item == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }

        items.add(item);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Both listeners capture the position at bind time and look the item up again on each
        // click. A click after the list changed therefore gets the item now at that index, or
        // null.
        bindItem(holder, items.get(position), position);

        ItemViewHolder.getItemView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The third argument is whatever findView returns for vault_cg_iv_cover in this
                // row's layout, possibly null.
                onItemClick(position, getItem(position), (ImageView) holder.findView(R.id.vault_cg_iv_cover));
            }
        });

        ItemViewHolder.getItemView(holder).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return onItemLongClick(position, getItem(position));
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return ItemViewHolder.create(parent, getLayoutId(viewType));
    }

    public void setItems(List<T> items, boolean submit) {
        this.items = items;
        if (submit) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public View contentView;
        public SparseArray<View> views;

        public ItemViewHolder(View view) {
            super(view);
            this.contentView = view;
            views = new SparseArray<>();
        }

        public static ItemViewHolder create(ViewGroup parent, int layoutId) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new ItemViewHolder(view);
        }

        public static View getItemView(ItemViewHolder holder) {
            return holder.contentView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {
            // A SparseArray miss triggers one findViewById, and later calls for the same id reuse
            // the stored view.
            View view = views.get(id);
            if (view == null) {
                view = contentView.findViewById(id);
                views.put(id, view);
            }

            return (T) view;
        }

        public void setText(int id, String text) {
            TextView view = findView(id);
            view.setText(text);
        }
    }
}

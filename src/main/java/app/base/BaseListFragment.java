/*
 * Fragment whose layout must hold a RecyclerView with id rv_content. It binds that view in
 * initViews, then asks the subclass to set up an adapter in initData.
 */
package app.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raltevia.privacy.locked.R;

public abstract class BaseListFragment extends BaseFragment {

    public RecyclerView recyclerView;

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_content);
    }

    @Override
    public void initData() {
        setupAdapter(getContext());
    }

    public abstract void setupAdapter(Context context);
}

/*
 * Lists every saved term from credentialDao in a RecyclerView, and searches either the keyword
 * passed in through start or text from the inherited search box. onSearch stores a new term in the
 * database and in the adapter together, then builds a results URL from SEARCH_URL and hands it to
 * WebActivity.
 */
package com.raltevia.privacy.locked.ui.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltevia.privacy.locked.R;
import com.raltevia.privacy.locked.ui.web.WebActivity;

import app.base.BaseToolbarActivity;
import app.storage.dao.SearchHistoryDao;
import app.vault.adapter.SearchHistoryAdapter;
import app.vault.db.VaultDatabaseHolder;
import app.vault.model.Credential;

/**
 * The browser's search box with the saved search terms below it. A search saves its term once and
 * opens the results page in WebActivity.
 */
public class SearchActivity extends BaseToolbarActivity {

    /**
     * The keyword is appended URL-encoded, so "a b" becomes "...search?q=a%20b".
     */
    public static final String SEARCH_URL = "https://www.bing.com/search?q=";

    /**
     * A non-empty keyword is shown in the box and searched at once. The type tells where the search
     * comes from (1 home, 2 the history list); both search alike.
     */
    public static void start(Context context, String keyword, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        if (!(context instanceof Activity)) {
            // A context that is not an activity needs NEW_TASK to start an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public RecyclerView recyclerView;
    public SearchHistoryAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.icon_back);
        setNavigationClick(v -> finish());

        recyclerView = findViewById(R.id.rv_content);
        // The adapter starts with every stored row, read during onCreate.
        adapter = new SearchHistoryAdapter(VaultDatabaseHolder.getInstance().getDatabase().credentialDao().getAll());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            // searchEdit comes from BaseToolbarActivity; showing the keyword there keeps the box
            // in step with the search.
            searchEdit.setText(keyword);
            onSearch(keyword);
        }
    }

    @Override
    public void onSearch(String keyword) {
        // Blank text, such as spaces only, is ignored. Other text is saved and searched untrimmed,
        // so "  cat" and "cat" are separate terms.
        if (TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        SearchHistoryDao dao = VaultDatabaseHolder.getInstance().getDatabase().credentialDao();
        // A term is saved once; the new row's id is kept so the clear mark can delete it.
        if (dao.findByKeys(keyword) == null) {
            Credential item = new Credential();
            item.keyword = keyword;
            // insertAll returns the ids of the new rows; with one item, the first id is its own.
            item.id = (int) dao.insertAll(item)[0];
            adapter.addItem(item);
            adapter.notifyDataSetChanged();
        }
        // A term that is already saved is still searched, without a second row.
        WebActivity.start(this, SEARCH_URL + Uri.encode(keyword));
    }
}

/*
 * Checks SearchActivity opened from the home toolbar. A search saves its keyword to the history
 * table and starts WebActivity with SEARCH_URL plus the keyword, its spaces encoded as %20.
 * Tapping a history row searches again, and the row's clear button removes it. A repeated keyword
 * keeps a single row, and blank input starts nothing.
 */
package com.raltevia.privacy.locked.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.raltevia.privacy.locked.AppTest;
import com.raltevia.privacy.locked.R;
import com.raltevia.privacy.locked.ui.web.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.storage.dao.SearchHistoryDao;
import app.vault.db.VaultDatabaseHolder;

public class SearchActivityTest extends AppTest {

    private SearchActivity searchFromHome() throws Exception {
        openHome(null).toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        return launch(nextStarted());
    }

    private static SearchHistoryDao history() {
        return VaultDatabaseHolder.getInstance().getDatabase().credentialDao();
    }

    /** The results page the app asked to open next, or fails. */
    private String resultsOpened() {
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The results address travels in the "url" extra.
        return web.getStringExtra("url");
    }

    @Test
    public void searchIsSavedOpensResultsAndHistoryRowSearchesAgainAndClears() throws Exception {
        SearchActivity search = searchFromHome();
        search.searchEdit.setText("red cats");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "red cats" becomes SEARCH_URL + "red%20cats".
        assertEquals(SearchActivity.SEARCH_URL + "red%20cats", resultsOpened());
        assertNotNull(history().findByKeys("red cats"));

        // A new SearchActivity reads the history again, so after idling for layout the saved
        // keyword is the first row.
        search = launch(new Intent(search, SearchActivity.class));
        idle();
        ViewGroup row = (ViewGroup) search.recyclerView.getChildAt(0);
        assertEquals("red cats", ((TextView) row.findViewById(R.id.tv_item)).getText().toString());
        // Tapping a row shows the keyword in a toast and starts another SearchActivity with the
        // field filled in, which then searches on its own.
        row.performClick();
        assertEquals("red cats", ShadowToast.getTextOfLatestToast());
        SearchActivity again = launch(nextStarted());
        assertEquals("red cats", again.searchEdit.getText().toString());
        assertEquals(SearchActivity.SEARCH_URL + "red%20cats", resultsOpened());
        // Searching the same keyword again still leaves one history row.
        assertEquals(1, history().getAll().size());

        // With a second keyword, the row that takes the cleared one's place stays visible.
        search.searchEdit.setText("dogs");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        resultsOpened();
        idle();
        // Running 300 ms of main-looper time lets the delayed removal finish before the rows are
        // counted and the remaining row's alpha is checked.
        row.findViewById(R.id.tv_clear).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(history().findByKeys("red cats"));
        assertEquals(1, search.recyclerView.getChildCount());
        assertEquals(1f, search.recyclerView.getChildAt(0).getAlpha(), 0f);
    }

    @Test
    public void searchIconSavesOnceAndEmptyDoesNothing() throws Exception {
        SearchActivity search = searchFromHome();
        search.searchEdit.setText("dogs");
        search.findViewById(R.id.iv_search).performClick();
        resultsOpened();
        search.findViewById(R.id.iv_search).performClick();
        resultsOpened();
        // Two taps on the search icon with the same text open results twice but save only one row.
        assertEquals(1, history().getAll().size());
        idle();
        assertEquals(1, search.recyclerView.getChildCount());

        // A single space counts as empty: neither the keyboard action nor the icon starts results
        // or saves anything.
        search.searchEdit.setText(" ");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.findViewById(R.id.iv_search).performClick();
        assertNull(nextStarted());
        assertEquals(1, history().getAll().size());
    }
}

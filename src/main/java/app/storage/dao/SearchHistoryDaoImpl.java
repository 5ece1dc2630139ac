/*
 * Stores Credential entries in the search_history table through a Room database. The constructor
 * builds three adapters, for insertion, deletion and update, and keeps them in fields. insertAll,
 * update and delete each run one adapter inside its own transaction. getAll and findByKeys run
 * SELECTs and map rows back. The field keyword always pairs with column keys, in writes and in
 * reads alike.
 */
package app.storage.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.vault.model.Credential;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Credential> __insertionAdapterOfCredential;

  public final EntityDeletionOrUpdateAdapter<Credential> __deletionAdapterOfCredential;

  public final EntityDeletionOrUpdateAdapter<Credential> __updateAdapterOfCredential;

  public SearchHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCredential = new EntityInsertionAdapter<Credential>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 binds NULL, so SQLite assigns a rowid. OR IGNORE skips a row that clashes
        // with an existing key and reports -1 for it in the returned array, so the existing entry
        // stays unchanged.
        return "INSERT OR IGNORE INTO `search_history` (`id`,`keys`,`website`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Credential value) {
        // The field keyword goes to column keys, and website to column website. Reads use the same
        // mapping.
        stmt.bindLong(1, value.id);
        if (value.keyword == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.keyword);
        }
        if (value.website == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.website);
        }
      }
    };
    this.__deletionAdapterOfCredential = new EntityDeletionOrUpdateAdapter<Credential>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone, so the other fields of the passed Credential do not
        // matter. An id with no row deletes nothing.
        return "DELETE FROM `search_history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Credential value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfCredential = new EntityDeletionOrUpdateAdapter<Credential>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all three columns of the row matched by id. OR REPLACE removes any other row
        // the new values would clash with on a unique key.
        return "UPDATE OR REPLACE `search_history` SET `id` = ?,`keys` = ?,`website` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Credential value) {
        stmt.bindLong(1, value.id);
        if (value.keyword == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.keyword);
        }
        if (value.website == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.website);
        }
        // The WHERE id repeats slot 1, so the row keeps its key. An unknown id updates nothing.
        stmt.bindLong(4, value.id);
      }
    };
  }

  @Override
  public long[] insertAll(Credential... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the batch. An exception leaves setTransactionSuccessful unreached,
      // so every row is rolled back. The array holds one entry per item, in order, with -1 for
      // ignored rows.
      long[] _result = __insertionAdapterOfCredential.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Credential> getAll() {
    final String _sql = "SELECT * FROM search_history";
    // The query has no parameters, hence 0 arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keys");
      final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "website");
      // The list is presized to the row count. An empty table gives an empty list, not null. Row
      // order is whatever SQLite returns, since the query has no ORDER BY.
      final List<Credential> _result = new ArrayList<Credential>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Credential _item;
        _item = new Credential();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.keyword = _cursor.getString(_cursorIndexOfKeyword);
        _item.website = _cursor.getString(_cursorIndexOfWebsite);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(Credential item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded.
      __updateAdapterOfCredential.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Credential item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by the item's id inside a transaction and discards the deleted-row count.
      __deletionAdapterOfCredential.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Credential findByKeys(String keys) {
    final String _sql = "SELECT * FROM search_history where keys = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // "keys = NULL" never matches in SQL, so a null argument returns null.
    if (keys == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keys);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keys");
      final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "website");
      final Credential _result;
      // Only the first matching row is mapped. Any duplicates with the same keys are ignored, and
      // no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new Credential();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.keyword = _cursor.getString(_cursorIndexOfKeyword);
        _result.website = _cursor.getString(_cursorIndexOfWebsite);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query on every path, including exceptions.
      _cursor.close();
      _statement.release();
    }
  }
}

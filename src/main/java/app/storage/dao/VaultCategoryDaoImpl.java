/*
 * Persists VaultFileInfo records in the vault_category table through a Room database, as the
 * implementation of CachedCategoryDao. The constructor builds insertion, deletion and update
 * adapters and a reusable delete-by-status statement, and keeps them in fields. Every write runs
 * inside a transaction that endTransaction rolls back unless setTransactionSuccessful was reached.
 * The two readers run parameterised SELECTs. They create each VaultFileInfo from its name through
 * the constructor, then copy the remaining columns into its fields. Column names and bind slots
 * are spelled out separately in each statement and reader, so a schema change must reach all of
 * them.
 */
package app.storage.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.vault.model.VaultFileInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VaultCategoryDaoImpl implements app.vault.core.main.data.dao.CachedCategoryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<VaultFileInfo> __insertionAdapterOfVaultFileInfo;

  public final EntityDeletionOrUpdateAdapter<VaultFileInfo> __deletionAdapterOfVaultFileInfo;

  public final EntityDeletionOrUpdateAdapter<VaultFileInfo> __updateAdapterOfVaultFileInfo;

  // Compiled once and reused. deleteByStatus acquires it, binds it and releases it on each call.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByStatus;

  public VaultCategoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVaultFileInfo = new EntityInsertionAdapter<VaultFileInfo>(__db) {
      @Override
      public String createQuery() {
        // An item whose id is 0 binds NULL for id, so SQLite assigns one. OR IGNORE skips a
        // clashing row and reports -1 for it in the returned array.
        return "INSERT OR IGNORE INTO `vault_category` (`id`,`count`,`name`,`coverPath`,`holderPic`,`status`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VaultFileInfo value) {
        // Each field binds to the column of its name, and itemCount to count. The readers below
        // rely on the same mapping.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.itemCount);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.coverPath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.coverPath);
        }
        // holderPic and status bind as integers. Unlike name and coverPath, they have no null
        // branch.
        stmt.bindLong(5, value.holderPic);
        stmt.bindLong(6, value.status);
      }
    };
    this.__deletionAdapterOfVaultFileInfo = new EntityDeletionOrUpdateAdapter<VaultFileInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `vault_category` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VaultFileInfo value) {
        // Only id is bound here.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfVaultFileInfo = new EntityDeletionOrUpdateAdapter<VaultFileInfo>(__db) {
      @Override
      public String createQuery() {
        // Matches on id and writes it back unchanged. OR REPLACE removes another row that
        // the new values would clash with on a unique key.
        return "UPDATE OR REPLACE `vault_category` SET `id` = ?,`count` = ?,`name` = ?,`coverPath` = ?,`holderPic` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VaultFileInfo value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.itemCount);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.coverPath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.coverPath);
        }
        stmt.bindLong(5, value.holderPic);
        stmt.bindLong(6, value.status);
        // Slot 7 is the WHERE id, equal to slot 1, so the matched row keeps its key.
        stmt.bindLong(7, value.id);
      }
    };
    // Shared delete-by-name statement is built but never kept or used by this DAO.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from vault_category where name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from vault_category where status = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(VaultFileInfo... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The array has one entry per item, in argument order. A row that OR IGNORE skipped reports
      // -1, so callers must check for -1 rather than assume a new id.
      long[] _result = __insertionAdapterOfVaultFileInfo.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(VaultFileInfo name) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes the row with this id. A missing id deletes nothing, and the returned count is
      // discarded.
      __deletionAdapterOfVaultFileInfo.handle(name);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByStatus(int status) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins. Its release in finally
    // comes after endTransaction, so it is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    __db.beginTransaction();
    try {
      // Removes every row with this status. For example, status 1 deletes all rows whose status is
      // 1, and nothing if there are none.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByStatus.release(_stmt);
    }
  }

  @Override
  public VaultFileInfo findByName(String name) {
    final String _sql = "SELECT * FROM vault_category WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // "name = NULL" never matches, so a null name returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverPath");
      final int _cursorIndexOfHolderPic = CursorUtil.getColumnIndexOrThrow(_cursor, "holderPic");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final VaultFileInfo _result;
      // Only the first matching row is used, and no match returns null. The name is read first
      // because the VaultFileInfo constructor takes it. The other columns are assigned to fields
      // afterwards.
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result = new VaultFileInfo(_tmpName);
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.itemCount = _cursor.getInt(_cursorIndexOfItemCount);
        _result.coverPath = _cursor.getString(_cursorIndexOfCoverPath);
        _result.holderPic = _cursor.getInt(_cursorIndexOfHolderPic);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int update(VaultFileInfo name) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows the UPDATE changed: 1 when a row has this id, 0 when
      // none does. That number is passed back to the caller.
      _total += __updateAdapterOfVaultFileInfo.handle(name);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VaultFileInfo> findByStatus(int status) {
    final String _sql = "SELECT * FROM vault_category WHERE status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int status binds as a long. Unlike the String lookups, it has no null case.
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "coverPath");
      final int _cursorIndexOfHolderPic = CursorUtil.getColumnIndexOrThrow(_cursor, "holderPic");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // The list is presized to the row count. No match yields an empty list. Order is whatever
      // SQLite returns, since there is no ORDER BY.
      final List<VaultFileInfo> _result = new ArrayList<VaultFileInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VaultFileInfo _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        // As in findByName, the name goes in through the constructor, and the remaining columns
        // are copied into fields.
        _item = new VaultFileInfo(_tmpName);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.itemCount = _cursor.getInt(_cursorIndexOfItemCount);
        _item.coverPath = _cursor.getString(_cursorIndexOfCoverPath);
        _item.holderPic = _cursor.getInt(_cursorIndexOfHolderPic);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Runs on every path. Closes the cursor and returns the pooled query object.
      _statement.release();
    }
  }
}

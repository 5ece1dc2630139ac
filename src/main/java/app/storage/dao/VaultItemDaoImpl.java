/*
 * Maps VaultItem objects to rows of the vault_item table and back, running every call against the
 * RoomDatabase passed to the constructor. The constructor builds the write statements once. Each
 * adapter holds one SQL statement and a bind method that copies the item's fields into numbered
 * parameters. Every write method opens a transaction, runs its statement, and marks success so
 * that endTransaction commits. If the statement throws, endTransaction rolls back instead. The two
 * query methods bind their filters into a pooled RoomSQLiteQuery and read each cursor row into a
 * new VaultItem. They close the cursor and release the query in finally, even when reading fails.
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

import app.vault.model.VaultItem;

import java.util.ArrayList;
import java.util.List;

public final class VaultItemDaoImpl implements CachedItemDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<VaultItem> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<VaultItem> deletionAdapter;

  public final EntityDeletionOrUpdateAdapter<VaultItem> updateAdapter;

  /**
   * A compiled DELETE reused across calls through acquire and release; deleteByName fills in its
   * one parameter.
   */
  public final SharedSQLiteStatement deleteByAlbumStatement;

  public VaultItemDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<VaultItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid; a nonzero id
        // that already exists makes OR REPLACE delete the old row and store this one in its place.
        return "INSERT OR REPLACE INTO `vault_item` (`id`,`name`,`album`,`oldPath`,`oldName`,`duration`,`trash`,`checked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VaultItem value) {
        // Parameter positions must match the column order in createQuery; the five strings may be
        // null and are bound as SQL NULL, while the int fields are bound as longs.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.album == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.album);
        }
        if (value.oldPath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.oldPath);
        }
        if (value.oldName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.oldName);
        }
        if (value.duration == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.duration);
        }
        stmt.bindLong(7, value.trash);
        stmt.bindLong(8, value.checked);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<VaultItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `vault_item` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VaultItem value) {
        // Only the primary key is bound, so the item's other fields play no part in choosing the
        // row to delete.
        stmt.bindLong(1, value.id);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<VaultItem>(__db) {
      @Override
      public String createQuery() {
        // An item whose id matches no row changes nothing and raises no error; OR ABORT makes a
        // constraint failure throw and undo this statement.
        return "UPDATE OR ABORT `vault_item` SET `id` = ?,`name` = ?,`album` = ?,`oldPath` = ?,`oldName` = ?,`duration` = ?,`trash` = ?,`checked` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VaultItem value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.album == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.album);
        }
        if (value.oldPath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.oldPath);
        }
        if (value.oldName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.oldName);
        }
        if (value.duration == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.duration);
        }
        stmt.bindLong(7, value.trash);
        stmt.bindLong(8, value.checked);
        // The ninth parameter is the WHERE key; binding the same id to SET and WHERE leaves the
        // key unchanged.
        stmt.bindLong(9, value.id);
      }
    };
    this.deleteByAlbumStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from vault_item where album = ?";
        return _query;
      }
    };
  }

  @Override
  public List<VaultItem> getByStatus(int trash) {
    final String _sql = "SELECT * FROM vault_item where trash = ?";
    // Takes a pooled query object sized for one argument; it must be returned with release, done
    // in finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trash);
    // Room rejects this blocking call when made inside a suspending (coroutine) transaction.
    database.assertNotSuspendingTransaction();
    // false uses the cursor as returned rather than copying it into memory; null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Indexes are looked up by name once before the loop, so the SELECT * column order does not
      // matter; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
      final int _cursorIndexOfOldPath = CursorUtil.getColumnIndexOrThrow(_cursor, "oldPath");
      final int _cursorIndexOfOldName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldName");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfTrash = CursorUtil.getColumnIndexOrThrow(_cursor, "trash");
      final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
      // Presized to the row count; with no matching rows an empty list is returned, not null.
      final List<VaultItem> _result = new ArrayList<VaultItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VaultItem _item;
        _item = new VaultItem();
        // A NULL in an int column reads as 0, while a NULL in a string column reads back as null.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.album = _cursor.getString(_cursorIndexOfAlbum);
        _item.oldPath = _cursor.getString(_cursorIndexOfOldPath);
        _item.oldName = _cursor.getString(_cursorIndexOfOldName);
        _item.duration = _cursor.getString(_cursorIndexOfDuration);
        _item.trash = _cursor.getInt(_cursorIndexOfTrash);
        _item.checked = _cursor.getInt(_cursorIndexOfChecked);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByName(String albumName) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByAlbumStatement.acquire();
    int _argIndex = 1;
    // A null album binds SQL NULL, and album = NULL is never true in SQL, so nothing is deleted.
    if (albumName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, albumName);
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // back; the statement is released in finally so later calls can acquire it again.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByAlbumStatement.release(_stmt);
    }
  }

  @Override
  public void update(VaultItem item) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle runs the UPDATE for this one item and returns the changed row count, which is
      // discarded here.
      updateAdapter.handle(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(VaultItem item) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Deletes by the item's id only; a missing id deletes nothing.
      deletionAdapter.handle(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public long[] insertAll(VaultItem... cachedItems) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All items go in under one transaction, so a failure on any item stores none of them; the
      // array holds one row id per item in argument order, and no items yields an empty array.
      long[] _result = insertionAdapter.insertAndReturnIdsArray(cachedItems);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<VaultItem> findByNameAndStatus(String albumName, int trash) {
    final String _sql = "SELECT * FROM vault_item where album = ? and trash = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // As in deleteByName, a null album matches no rows, so the returned list is empty.
    if (albumName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, albumName);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, trash);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
      final int _cursorIndexOfOldPath = CursorUtil.getColumnIndexOrThrow(_cursor, "oldPath");
      final int _cursorIndexOfOldName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldName");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfTrash = CursorUtil.getColumnIndexOrThrow(_cursor, "trash");
      final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
      final List<VaultItem> _result = new ArrayList<VaultItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VaultItem _item;
        _item = new VaultItem();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.album = _cursor.getString(_cursorIndexOfAlbum);
        _item.oldPath = _cursor.getString(_cursorIndexOfOldPath);
        _item.oldName = _cursor.getString(_cursorIndexOfOldName);
        _item.duration = _cursor.getString(_cursorIndexOfDuration);
        _item.trash = _cursor.getInt(_cursorIndexOfTrash);
        _item.checked = _cursor.getInt(_cursorIndexOfChecked);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Reads and writes PasswordRecord rows in the pwd_record table through a Room database. The
 * constructor builds an insertion adapter and an update adapter once and keeps them in fields.
 * insertAll and update run those adapters inside a transaction. findByStatus runs its own
 * parameterised SELECT and maps the first row it finds onto a new PasswordRecord. Bind slots and
 * cursor columns follow the same column order in every statement, so a change to one must be made
 * to all three.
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

import app.vault.model.PasswordRecord;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PasswordRecordDaoImpl implements PasswordRecordDao {
  // Every statement, query and transaction in this class runs on this database, and the adapters
  // below are bound to it.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PasswordRecord> __insertionAdapterOfPasswordRecord;

  public final EntityDeletionOrUpdateAdapter<PasswordRecord> __updateAdapterOfPasswordRecord;

  public PasswordRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPasswordRecord = new EntityInsertionAdapter<PasswordRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a new rowid. OR REPLACE first
        // deletes any row whose key clashes, so inserting a record whose id already exists
        // overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `pwd_record` (`id`,`pattern`,`pin`,`lockTyp`,`passwordOffset`,`status`,`email`,`phone`,`unlockCode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          PasswordRecord value) {
        // Slots follow the column list. The lockType field goes to column lockTyp, and each String
        // field binds NULL when it is null. findByStatus reads the columns back by the same names.
        stmt.bindLong(1, value.id);
        if (value.pattern == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.pattern);
        }
        if (value.pin == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.pin);
        }
        stmt.bindLong(4, value.lockType);
        stmt.bindLong(5, value.passwordOffset);
        if (value.status == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.status);
        }
        if (value.email == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.email);
        }
        if (value.phone == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.phone);
        }
        if (value.unlockCode == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.unlockCode);
        }
      }
    };
    // Deletion adapter is built but never kept or used by this DAO.
    new EntityDeletionOrUpdateAdapter<PasswordRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `pwd_record` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          PasswordRecord value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfPasswordRecord = new EntityDeletionOrUpdateAdapter<PasswordRecord>(__db) {
      @Override
      public String createQuery() {
        // Writes every column, including id, onto the row matched by id. OR REPLACE lets the new
        // values delete another row that they clash with on a unique key.
        return "UPDATE OR REPLACE `pwd_record` SET `id` = ?,`pattern` = ?,`pin` = ?,`lockTyp` = ?,`passwordOffset` = ?,`status` = ?,`email` = ?,`phone` = ?,`unlockCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          PasswordRecord value) {
        stmt.bindLong(1, value.id);
        if (value.pattern == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.pattern);
        }
        if (value.pin == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.pin);
        }
        stmt.bindLong(4, value.lockType);
        stmt.bindLong(5, value.passwordOffset);
        if (value.status == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.status);
        }
        if (value.email == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.email);
        }
        if (value.phone == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.phone);
        }
        if (value.unlockCode == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.unlockCode);
        }
        // Slot 10 is the WHERE id. Because it is the same value as slot 1, the row keeps its key.
        // If no row has this id, nothing changes.
        stmt.bindLong(10, value.id);
      }
    };
    // Shared delete-by-status statement is built but never kept or used by this DAO.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE from pwd_record where status = ?";
      }
    };
  }

  @Override
  public long[] insertAll(PasswordRecord... items) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole batch runs in one transaction. The array holds one rowid per item, in argument
      // order. If any insert throws, setTransactionSuccessful is skipped, and endTransaction rolls
      // back every row of the batch.
      long[] _result = __insertionAdapterOfPasswordRecord.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PasswordRecord findByStatus(String id) {
    // The argument named id is compared with the status column, not with id.
    final String _sql = "SELECT * FROM pwd_record where status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and "status = NULL" never matches in SQL, so the method then
    // returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the result lacks that column, so these names must match the table
      // schema exactly, for example lockTyp.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "pattern");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfLockType = CursorUtil.getColumnIndexOrThrow(_cursor, "lockTyp");
      final int _cursorIndexOfPasswordOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "passwordOffset");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfUnlockCode = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockCode");
      final PasswordRecord _result;
      // Only the first matching row is read, and any further rows with the same status are
      // ignored. With no match, the result is null.
      if(_cursor.moveToFirst()) {
        _result = new PasswordRecord();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.pattern = _cursor.getString(_cursorIndexOfPattern);
        _result.pin = _cursor.getString(_cursorIndexOfPin);
        _result.lockType = _cursor.getInt(_cursorIndexOfLockType);
        _result.passwordOffset = _cursor.getInt(_cursorIndexOfPasswordOffset);
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.email = _cursor.getString(_cursorIndexOfEmail);
        _result.phone = _cursor.getString(_cursorIndexOfPhone);
        _result.unlockCode = _cursor.getString(_cursorIndexOfUnlockCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on success and on exceptions. Closes the cursor and returns the pooled query object,
      // which must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(PasswordRecord item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the record and executes the UPDATE. The affected-row count it returns is
      // discarded here.
      __updateAdapterOfPasswordRecord.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

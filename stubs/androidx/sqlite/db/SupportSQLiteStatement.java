// Stand-in for androidx.sqlite (AndroidX SQLite library), which is published only as an AAR: hands on to android.database.sqlite.SQLiteStatement.
package androidx.sqlite.db;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled statement; bound values stay until rebound.
 */
public class SupportSQLiteStatement {
    final SQLiteStatement statement;

    public SupportSQLiteStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    /** Rows changed by an UPDATE or DELETE. */
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    /** Row id of the inserted row, or -1 when none was inserted. */
    public long executeInsert() {
        return statement.executeInsert();
    }
}

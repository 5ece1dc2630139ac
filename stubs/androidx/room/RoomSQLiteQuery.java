// Stand-in for androidx.room (Room runtime), which is published only as an AAR: runs on android.database.sqlite.
package androidx.room;

import android.database.sqlite.SQLiteProgram;

import java.util.Arrays;

/**
 * A SELECT with its argument values, bound into the framework query when it runs.
 */
public class RoomSQLiteQuery {
    final String sql;
    final Object[] args;

    RoomSQLiteQuery(String sql, int argCount) {
        this.sql = sql;
        this.args = new Object[argCount];
    }

    /** Nothing is pooled in this stand-in: each call makes a new query. */
    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        return new RoomSQLiteQuery(sql, argCount);
    }

    public void bindNull(int index) {
        args[index - 1] = null;
    }

    public void bindLong(int index, long value) {
        args[index - 1] = value;
    }

    public void bindString(int index, String value) {
        args[index - 1] = value;
    }

    /** Drops the bound values. */
    public void release() {
        Arrays.fill(args, null);
    }

    /**
     * Only null, long and string values can be bound in this stub; Room's query also binds doubles
     * and blobs.
     */
    void bindTo(SQLiteProgram program) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                program.bindNull(i + 1);
            } else if (args[i] instanceof Long) {
                program.bindLong(i + 1, (Long) args[i]);
            } else {
                program.bindString(i + 1, (String) args[i]);
            }
        }
    }
}

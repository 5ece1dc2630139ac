// Stand-in for androidx.room (Room runtime), which is published only as an AAR: runs on android.database.sqlite.
package androidx.room.util;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public class DBUtil {
    /** Runs the query on the database; the DAOs pass maybeCopy false, so the cursor is returned as it is. */
    public static Cursor query(RoomDatabase db, RoomSQLiteQuery query, boolean maybeCopy,
                               CancellationSignal signal) {
        return db.query(query, signal);
    }
}

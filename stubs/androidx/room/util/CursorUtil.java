// Stand-in for androidx.room (Room runtime), which is published only as an AAR: runs on android.database.sqlite.
package androidx.room.util;

import android.database.Cursor;

public class CursorUtil {
    /** The column's index; throws IllegalArgumentException when the cursor has no such column. */
    public static int getColumnIndexOrThrow(Cursor c, String name) {
        // This does not retry with the name in backticks, as Room's version does.
        return c.getColumnIndexOrThrow(name);
    }
}

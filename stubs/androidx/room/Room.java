// Stand-in for androidx.room (Room runtime), which is published only as an AAR: runs on android.database.sqlite.
package androidx.room;

import android.content.Context;

/**
 * Entry point: a builder for the app's database class.
 */
public class Room {
    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context, Class<T> klass,
                                                                                String name) {
        // Unlike Room, nothing here rejects a null or blank name.
        return new RoomDatabase.Builder<>(context, klass, name);
    }
}

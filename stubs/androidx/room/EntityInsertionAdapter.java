// Stand-in for androidx.room (Room runtime), which is published only as an AAR: runs on android.database.sqlite.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Inserts entities with the INSERT statement of {@link #createQuery()}.
 */
public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement {
    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(SupportSQLiteStatement stmt, T entity);

    /** One row id per entity, in order; -1 where no row was inserted (OR IGNORE). */
    public final long[] insertAndReturnIdsArray(T[] entities) {
        final SupportSQLiteStatement stmt = acquire();
        try {
            final long[] ids = new long[entities.length];
            for (int i = 0; i < entities.length; i++) {
                bind(stmt, entities[i]);
                ids[i] = stmt.executeInsert();
            }
            return ids;
        } finally {
            release(stmt);
        }
    }
}

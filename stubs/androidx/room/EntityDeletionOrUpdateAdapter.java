// Stand-in for androidx.room (Room runtime), which is published only as an AAR: runs on android.database.sqlite.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Deletes or updates one entity with the statement of {@link #createQuery()}.
 */
public abstract class EntityDeletionOrUpdateAdapter<T> extends SharedSQLiteStatement {
    public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(SupportSQLiteStatement stmt, T entity);

    /** Returns the number of rows changed. */
    public final int handle(T entity) {
        final SupportSQLiteStatement stmt = acquire();
        try {
            bind(stmt, entity);
            return stmt.executeUpdateDelete();
        } finally {
            release(stmt);
        }
    }
}

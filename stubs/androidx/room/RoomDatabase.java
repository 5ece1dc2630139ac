// Stand-in for androidx.room (Room runtime), which is published only as an AAR: runs on android.database.sqlite.
package androidx.room;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;
import android.os.Looper;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * A database opened by {@link Builder#build()}; the subclass creates its tables in
 * {@link #createAllTables(SQLiteDatabase)}, and the DAOs run their SQL and transactions through it.
 */
public abstract class RoomDatabase {
    SQLiteDatabase database;
    boolean allowMainThreadQueries;

    /** Called once the database file is open: creates the subclass's tables. */
    protected abstract void createAllTables(SQLiteDatabase db);

    /**
     * Room refuses blocking calls inside a coroutine (suspending) transaction; this stand-in has
     * no suspending transactions, so there is nothing to refuse.
     */
    public void assertNotSuspendingTransaction() {
    }

    public void beginTransaction() {
        assertNotMainThread();
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    /** Runs the query with its bound arguments; the cursor is read lazily. */
    public Cursor query(RoomSQLiteQuery query, CancellationSignal signal) {
        assertNotMainThread();
        return database.rawQueryWithFactory((db, driver, editTable, sqliteQuery) -> {
            query.bindTo(sqliteQuery);
            return new SQLiteCursor(driver, editTable, sqliteQuery);
        }, query.sql, null, null, signal);
    }

    SupportSQLiteStatement compileStatement(String sql) {
        assertNotMainThread();
        return new SupportSQLiteStatement(database.compileStatement(sql));
    }

    void assertNotMainThread() {
        if (!allowMainThreadQueries && Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread");
        }
    }

    /**
     * Builds the database class: the file is opened through the Context's openOrCreateDatabase.
     */
    public static class Builder<T extends RoomDatabase> {
        final Context context;
        final Class<T> klass;
        final String name;
        boolean allowMainThreadQueries;
        /** Recorded only: this stand-in keeps no schema versions, so nothing is ever migrated. */
        boolean fallbackToDestructiveMigration;

        Builder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        public Builder<T> fallbackToDestructiveMigration() {
            fallbackToDestructiveMigration = true;
            return this;
        }

        public Builder<T> allowMainThreadQueries() {
            allowMainThreadQueries = true;
            return this;
        }

        public T build() {
            T db;
            try {
                // The given class itself is instantiated; Room instead instantiates the generated
                // class named after it with an _Impl suffix.
                db = klass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create " + klass.getName(), e);
            }
            db.allowMainThreadQueries = allowMainThreadQueries;
            // The file is opened here at build time, where Room opens it lazily on first use.
            db.database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null, null);
            // Tables are created on every build, not only when the file is new as in Room.
            db.createAllTables(db.database);
            return db;
        }
    }
}

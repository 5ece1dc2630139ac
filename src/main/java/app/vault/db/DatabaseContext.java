package app.vault.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import app.vault.storage.VaultPaths;

import java.io.File;

public class DatabaseContext extends ContextWrapper {
    public DatabaseContext(Context base) {
        super(base);
    }

    // Redirects every database name to the file given by VaultPaths
    @Override
    public File getDatabasePath(String name) {
        return VaultPaths.getDatabaseFile(getBaseContext());
    }

    /**
     * Opens the database at the redirected path, ignoring mode, factory and error handler.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        // The name only reaches getDatabasePath, which ignores it, so every name opens the same
        // file. A null factory uses the default cursor factory.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}

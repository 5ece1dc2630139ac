/*
 * Builds a single Room database on the first init call. It wraps the app context in
 * DatabaseContext, which places the file at VaultPaths.getDatabaseFile whatever name is passed.
 * getDatabase returns null until init has run.
 */
package app.vault.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.raltevia.privacy.locked.db.AVaultDataBase;

import app.base.AppHolder;

public class VaultDatabaseHolder {
  public volatile boolean initialized;
  public static VaultDatabaseHolder instance;

  public AVaultDataBase database;

  public static VaultDatabaseHolder getInstance() {
    if (instance == null) {
      instance = new VaultDatabaseHolder();
    }
    return instance;
  }

  public AVaultDataBase getDatabase() {
    return database;
  }

  public synchronized void init() {
    if (initialized) {
      return;
    }
    Context context = new DatabaseContext(AppHolder.getContext());
    RoomDatabase.Builder<AVaultDataBase> dataBaseBuilder = Room.databaseBuilder(context,
        AVaultDataBase.class, "myVault.db");
    // When a needed migration is missing, Room drops and recreates the tables, losing stored rows.
    dataBaseBuilder.fallbackToDestructiveMigration();
    dataBaseBuilder.allowMainThreadQueries();
    database = dataBaseBuilder.build();
    initialized = true;
  }
}

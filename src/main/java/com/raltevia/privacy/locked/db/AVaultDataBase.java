/*
 * A Room database whose tables are created with raw SQL and whose DAOs are built by hand in field
 * initialisers, each handed this database. Several accessors return the same DAO under different
 * names.
 */
package com.raltevia.privacy.locked.db;

import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;

import app.storage.dao.CachedItemDao;
import app.storage.dao.PasswordRecordDao;
import app.storage.dao.PasswordRecordDaoImpl;
import app.storage.dao.SearchHistoryDao;
import app.storage.dao.SearchHistoryDaoImpl;
import app.storage.dao.VaultCategoryDao;
import app.storage.dao.VaultCategoryDaoImpl;
import app.storage.dao.VaultItemDaoImpl;
import app.vault.core.main.data.dao.CachedCategoryDao;

/**
 * The vault's database: the four tables the DAOs use, and one DAO per table.
 */
public class AVaultDataBase extends RoomDatabase {
    /**
     * The DAOs exist as soon as the database object does, one instance each for its whole life.
     */
    public final PasswordRecordDao passwordDao = new PasswordRecordDaoImpl(this);
    public final CachedItemDao itemDao = new VaultItemDaoImpl(this);
    public final CachedCategoryDao categoryDao = new VaultCategoryDaoImpl(this);
    public final SearchHistoryDao credentialDao = new SearchHistoryDaoImpl(this);

    @Override
    protected void createAllTables(SQLiteDatabase db) {
        // IF NOT EXISTS makes each statement harmless when the table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS pwd_record (id INTEGER PRIMARY KEY AUTOINCREMENT, pattern TEXT, pin TEXT, "
                + "lockTyp INTEGER, passwordOffset INTEGER, status TEXT, email TEXT, phone TEXT, unlockCode TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS vault_item (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, album TEXT, "
                + "oldPath TEXT, oldName TEXT, duration TEXT, trash INTEGER, checked INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS vault_category (id INTEGER PRIMARY KEY AUTOINCREMENT, count INTEGER, "
                + "name TEXT, coverPath TEXT, holderPic INTEGER, status INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS search_history (id INTEGER PRIMARY KEY AUTOINCREMENT, keys TEXT, website TEXT)");
    }

    public PasswordRecordDao passwordDao() {
        return passwordDao;
    }

    /**
     * vaultItemDao, cachedItemDao and itemDao all return the same itemDao instance.
     */
    public CachedItemDao vaultItemDao() {
        return itemDao;
    }

    public CachedItemDao cachedItemDao() {
        return itemDao;
    }

    public CachedItemDao itemDao() {
        return itemDao;
    }

    /**
     * categoryDao and cachedCategoryDao return the one categoryDao object, typed as the parent
     * interface and as the sub-interface.
     */
    public VaultCategoryDao categoryDao() {
        return categoryDao;
    }

    public CachedCategoryDao cachedCategoryDao() {
        return categoryDao;
    }

    /**
     * The object is a SearchHistoryDaoImpl; SearchActivity lists and saves its search terms
     * through it.
     */
    public SearchHistoryDao credentialDao() {
        return credentialDao;
    }
}

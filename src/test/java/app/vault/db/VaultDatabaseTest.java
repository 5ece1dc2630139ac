/*
 * Checks the vault database the application sets up. It reads the file directly through SQLite to
 * confirm the four tables exist, and runs an insert, read, update and, where available, delete
 * through each DAO of AVaultDataBase. AppTest rebuilds the database holder before each test.
 */
package app.vault.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltevia.privacy.locked.AppTest;
import com.raltevia.privacy.locked.db.AVaultDataBase;

import org.junit.Test;

import app.vault.model.Credential;
import app.vault.model.PasswordRecord;
import app.vault.model.VaultFileInfo;
import app.vault.model.VaultItem;
import app.vault.storage.VaultPaths;

public class VaultDatabaseTest extends AppTest {

    @Test
    public void applicationCreatesTheFourTablesInTheVault() {
        // Opened read-only from the file path, outside the app's own access layer, so the check
        // sees what is on disk.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(VaultPaths.getDatabaseFile(app).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Counts matching names in sqlite_master; any missing table brings the count below 4.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN (?, ?, ?, ?)",
                new String[]{"pwd_record", "vault_item", "vault_category", "search_history"})) {
            assertEquals(4, c.getCount());
        } finally {
            db.close();
        }
    }

    @Test
    public void eachDaoWritesAndReadsBack() {
        AVaultDataBase db = VaultDatabaseHolder.getInstance().getDatabase();

        PasswordRecord record = new PasswordRecord();
        record.status = "1";
        record.pattern = "0124";
        record.lockType = 2;
        db.passwordDao().insert(record);
        // The record is found by "1", the status value set above.
        PasswordRecord stored = db.passwordDao().findById("1");
        assertEquals("0124", stored.pattern);
        assertEquals(2, stored.lockType);
        stored.email = "a@b.co";
        db.passwordDao().update(stored);
        assertEquals("a@b.co", db.passwordDao().getById("1").email);

        VaultItem item = VaultItem.createUnchecked("Photos", "/sdcard/DCIM/cat.jpg", "");
        db.vaultItemDao().insert(item);
        VaultItem read = db.itemDao().findByFolder("Photos", 0).get(0);
        // The stored name is the last segment of the path given to createUnchecked.
        assertEquals("cat.jpg", read.name);
        read.trash = 1;
        // Once trash is set to 1, the folder query with 0 no longer returns the item, while
        // getByStatus(1) does.
        db.cachedItemDao().update(read);
        assertTrue(db.cachedItemDao().findByFolder("Photos", 0).isEmpty());
        assertEquals(1, db.cachedItemDao().getByStatus(1).size());
        db.cachedItemDao().delete(read);
        assertTrue(db.cachedItemDao().getByStatus(1).isEmpty());

        VaultFileInfo folder = new VaultFileInfo("Travel");
        // insertAll returns the new row ids. The first id is kept so the update below matches this
        // row.
        folder.id = (int) db.cachedCategoryDao().insertAll(folder)[0];
        folder.name = "Trips";
        // update returns the number of changed rows, which must be exactly one.
        assertEquals(1, db.categoryDao().update(folder));
        assertEquals(folder.id, db.categoryDao().findByName("Trips").id);
        // Both accessors hand out the very same DAO object.
        assertSame(db.categoryDao(), db.cachedCategoryDao());

        Credential keyword = new Credential();
        keyword.keyword = "weather";
        db.credentialDao().insertAll(keyword);
        Credential saved = db.credentialDao().findByKeys("weather");
        saved.keyword = "rain";
        db.credentialDao().update(saved);
        // Renaming keeps the id: findByKeys on the new keyword returns the same row.
        assertEquals(saved.id, db.credentialDao().findByKeys("rain").id);
        db.credentialDao().delete(saved);
        // After the delete, the lookup returns null rather than throwing.
        assertNull(db.credentialDao().findByKeys("rain"));
    }
}

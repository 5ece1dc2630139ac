/*
 * Declares list lookups by name and status and by status alone, plus removal by name, update,
 * delete and batch insert for VaultItem records. The single-item insert and findByFolder are
 * default methods that forward to insertAll and findByNameAndStatus.
 */
package app.storage.dao;

import app.vault.model.VaultItem;

import java.util.List;

public interface CachedItemDao {
    List<VaultItem> findByNameAndStatus(String name, int status);

    List<VaultItem> getByStatus(int status);

    void deleteByName(String name);

    void update(VaultItem item);

    void delete(VaultItem item);

    long[] insertAll(VaultItem... items);

    /**
     * Wraps the item in a one-element varargs array, so any rowid that insertAll returns for it is
     * dropped.
     */
    default void insert(VaultItem item) {
        insertAll(item);
    }

    /** The items of a folder (album) with this trash status, as findByNameAndStatus. */
    default List<VaultItem> findByFolder(String album, int status) {
        return findByNameAndStatus(album, status);
    }
}

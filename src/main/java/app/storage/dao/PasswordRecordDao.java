/*
 * Declares batch insert, update and a lookup of one PasswordRecord by a string. findById, getById
 * and insert are defaults that forward to findByStatus and insertAll.
 */
package app.storage.dao;

import app.vault.model.PasswordRecord;

public interface PasswordRecordDao {
    long[] insertAll(PasswordRecord... items);

    PasswordRecord findByStatus(String id);

    void update(PasswordRecord item);

    /** findById, getById: the record with this status value, as findByStatus. */
    default PasswordRecord findById(String id) {
        return findByStatus(id);
    }

    default PasswordRecord getById(String id) {
        return findByStatus(id);
    }

    /**
     * Sends one record through insertAll and drops the returned rowid array.
     */
    default void insert(PasswordRecord item) {
        insertAll(item);
    }
}

package app.storage.dao;

import app.vault.model.PasswordRecord;

/**
 * Access to pwd_record rows, with the single lookup done by status value.
 */
public interface PasswordRecordDao {
    long[] insertAll(PasswordRecord... items);

    PasswordRecord findByStatus(String id);

    void update(PasswordRecord item);
}

/*
 * Declares insert, list, update, delete and lookup-by-keys for Credential records.
 */
package app.storage.dao;

import app.vault.model.Credential;

import java.util.List;

public interface SearchHistoryDao {
    long[] insertAll(Credential... items);

    List<Credential> getAll();

    void update(Credential item);

    Credential findByKeys(String keys);

    void delete(Credential item);
}

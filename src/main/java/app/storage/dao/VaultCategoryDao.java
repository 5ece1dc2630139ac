/*
 * Declares batch insert, deletion by object or by status, lookup by name or status, and an
 * int-returning update for VaultFileInfo records.
 */
package app.storage.dao;

import app.vault.model.VaultFileInfo;

import java.util.List;

public interface VaultCategoryDao {
    long[] insertAll(VaultFileInfo... items);

    void delete(VaultFileInfo name);

    void deleteByStatus(int status);

    VaultFileInfo findByName(String name);

    int update(VaultFileInfo name);

    List<VaultFileInfo> findByStatus(int status);
}

package app.vault.core.main.data.dao;

import app.storage.dao.VaultCategoryDao;

/**
 * The category DAO under the name the vault screen uses.
 */
public interface CachedCategoryDao extends VaultCategoryDao {
}

/*
 * Room entity with a caller-assigned int key and two string columns.
 */
package app.vault.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Credential {
    @PrimaryKey
    public int id;

    public String keyword;
    public String website;

}

package app.vault.model;

/**
 * Only path is set here; the other fields default to zero or null.
 */
public class VaultFileInfo {
    public int flag;
    public VaultFileInfo(String p) {
        this.path = p;
    }
    public String title;
    public int type;
    public String path;
    public int size;
    public int count;
}

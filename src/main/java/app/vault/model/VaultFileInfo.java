package app.vault.model;

/**
 * Only name is set here; the other fields default to zero or null.
 */
public class VaultFileInfo {
    public int status;
    public VaultFileInfo(String name) {
        this.name = name;
    }
    public String coverPath;
    public int id;
    public String name;
    public int itemCount;
    public int holderPic;
}

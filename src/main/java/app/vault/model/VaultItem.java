/*
 * Models one vault_item row, created from a source path by either factory and passed between
 * components as a Parcelable. createUnique picks a name that does not yet exist in the album's
 * directory from VaultPaths. createUnchecked reuses the name FileUtils.getFileName gives for the
 * path. Neither factory sets id, so it stays 0 until an insert assigns one.
 */
package app.vault.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.base.AppHolder;
import app.prefs.FileUtils;
import app.vault.storage.VaultPaths;

import java.io.File;
import java.util.Objects;

@Entity(tableName = "vault_item")
public class VaultItem implements Parcelable {
  /**
   * Paired with the DAO's nullif(?, 0), an id of 0 marks an item that has not been saved.
   */
  @PrimaryKey(autoGenerate = true)
  public int id;

  public String name;
  public String album;
  public String oldPath;
  public String oldName;
  public String duration;
  /**
   * Stored as an int; checked counts as set when greater than 0, and setChecked writes only 1 or
   * 0.
   */
  public int trash;
  public int checked;

  public VaultItem() {
  }

  public static VaultItem createUnique(String album, String path, String duration) {
    VaultItem cachedItem = new VaultItem();
    cachedItem.oldPath = path;
    String currentName = FileUtils.getFileName(path);
    cachedItem.oldName = currentName;
    cachedItem.album = album;
    cachedItem.duration = duration;
    int i = 1;
    boolean checkExist = true;
    File androidFile = VaultPaths.getAndroidFile(AppHolder.getContext(), album);
    // Append a counter until no file with that name exists in the album directory
    while (checkExist) {
      // Each number is appended to the previous candidate. With photo.jpg and photo.jpg1 both
      // present, the loop tries photo.jpg, then photo.jpg1, then settles on photo.jpg12.
      if (new File(androidFile, currentName).exists()) {
        currentName = currentName + i;
        i++;
      } else {
        checkExist = false;
        cachedItem.name = currentName;
      }
    }
    return cachedItem;
  }
  public static VaultItem createUnchecked(String album, String path, String duration) {
    VaultItem item = new VaultItem();
    item.oldPath = path;
    String fileName = FileUtils.getFileName(path);
    item.oldName = fileName;
    item.album = album;
    item.duration = duration;
    item.name = fileName;
    return item;
  }

  public boolean isChecked() {
    return checked > 0;
  }

  public boolean isGif() {
    if (!TextUtils.isEmpty(name)) {
      // Case-insensitive suffix check; a null or empty name gives false.
      return name.toLowerCase().endsWith(".gif");
    }
    return false;
  }

  public boolean hasDuration() {
    return !TextUtils.isEmpty(duration);
  }



  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || VaultItem.class != o.getClass()) return false;
    VaultItem cachedItem = (VaultItem) o;
    // Equality uses only name and album, whatever the ids, so a saved item and an unsaved copy
    // count as equal; hashCode hashes the same two fields to stay consistent.
    return Objects.equals(name, cachedItem.name) && Objects.equals(album, cachedItem.album);
  }

  public void setChecked(boolean checked) {
    this.checked = (checked ? 1 : 0);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, album);
  }

  @Override
  public String toString() {
    return "VaultItem{" +
        "id=" + id +
        ", name='" + name + '\'' +
        ", album='" + album + '\'' +
        ", oldPath='" + oldPath + '\'' +
        ", oldName='" + oldName + '\'' +
        ", duration='" + duration + '\'' +
        ", trash=" + trash +
        ", checked=" + checked +
        '}';
  }

  public static final Creator<VaultItem> CREATOR = new Creator<VaultItem>() {
    @Override
    public VaultItem createFromParcel(Parcel in) {
      return new VaultItem(in);
    }

    @Override
    public VaultItem[] newArray(int size) {
      return new VaultItem[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The Parcel constructor reads fields back in this exact order, so adding or moving a field
    // means changing both.
    dest.writeInt(id);
    dest.writeString(name);
    dest.writeString(album);
    dest.writeString(oldPath);
    dest.writeString(oldName);
    dest.writeString(duration);
    dest.writeInt(trash);
    dest.writeInt(checked);
  }

  public VaultItem(Parcel in) {
    id = in.readInt();
    name = in.readString();
    album = in.readString();
    oldPath = in.readString();
    oldName = in.readString();
    duration = in.readString();
    trash = in.readInt();
    checked = in.readInt();
  }
}

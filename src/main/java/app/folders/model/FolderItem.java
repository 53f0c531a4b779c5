package app.folders.model;

/**
 * A section representing a bucket within the media store.
 * It is referenced as a folder within the application and groups videos from the same bucket.
 */
public class FolderItem {
  /**
   * Plain mutable fields. The fragment copies them into a new instance when it refreshes the
   * count.
   */
  public String path;
  public String name;
  public int bucketId;
  public int videoCount;

  public FolderItem() {
  }
}

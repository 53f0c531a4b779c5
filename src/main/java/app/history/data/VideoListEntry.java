/*
 * Plain holder for one saved folder-list row, all values as text.
 */
package app.history.data;

public class VideoListEntry {
    public String folderPath;
    public String position;
    public String path;
    public String name;
    public String size;
    public String duration;
}

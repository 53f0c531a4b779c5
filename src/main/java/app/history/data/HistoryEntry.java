/*
 * Plain holder for one watch-history row, every column as text.
 */
package app.history.data;

public class HistoryEntry {
    public String videoPath;
    public String date;
    public String watchedTime;
    public String duration;
    public String videoName;
}

/*
 * Orders VideoItem objects oldest first, by the last-modified time of the file at each item's
 * path.
 */
package app.minenor;

import app.video.model.VideoItem;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

public class FileDateAscComparator  implements Comparator {
    public FileDateAscComparator(MediaStats mediaStats) {

    }

    @Override
    public int compare(Object o1, Object o2) {
        VideoItem videoItem1 = (VideoItem) o1;
        VideoItem videoItem2 = (VideoItem) o2;

        File file1 = new File(videoItem1.path);
        File file2 = new File(videoItem2.path);

        Date lastModifiedT1 = new Date(file1.lastModified());
        Date lastModifiedT2 = new Date(file2.lastModified());

        // The timestamps are compared as Dates. File.lastModified() gives 0 for a missing file, so
        // such items sort before every existing file; two missing files compare equal.
        return lastModifiedT1.compareTo(lastModifiedT2);
    }

}

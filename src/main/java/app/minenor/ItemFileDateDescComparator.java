/*
 * Orders FolderItem objects newest first, by the last-modified time of the file at each folder's
 * path.
 */
package app.minenor;

import app.folders.model.FolderItem;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

public class ItemFileDateDescComparator  implements Comparator {
    public ItemFileDateDescComparator(MediaStats mediaStats) {

    }

    @Override
    public int compare(Object o1, Object o2) {
        FolderItem folderItem1 = (FolderItem) o1;
        FolderItem folderItem2 = (FolderItem) o2;

        File file1 = new File(folderItem1.path);
        File file2 = new File(folderItem2.path);

        Date lastModifiedT1 = new Date(file1.lastModified());
        Date lastModifiedT2 = new Date(file2.lastModified());

        // The arguments are reversed here. A missing path reports 0, so that folder sorts last;
        // for times 500 and 900, 900 comes first.
        return lastModifiedT2.compareTo(lastModifiedT1);
    }

}

/*
 * Orders FolderItem objects by videoCount, smallest first. Boxed Integer.compareTo compares the
 * counts directly; for counts 3 and 7 it returns a negative value, so 3 comes first.
 */
package app.minenor;

import app.folders.model.FolderItem;

import java.util.Comparator;

public class FolderCountAscComparator  implements Comparator {
    public FolderCountAscComparator(MediaStats mediaStats) {

    }

    @Override
    public int compare(Object o1, Object o2) {
        FolderItem fName1 = (FolderItem) o1;
        FolderItem fName2 = (FolderItem) o2;
        return Integer.valueOf(fName1.videoCount).compareTo(fName2.videoCount);
    }

}

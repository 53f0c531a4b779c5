/*
 * Orders FolderItem objects by videoCount, largest first. The arguments are swapped before the
 * boxed compare, so for counts 3 and 7 the folder with 7 comes first.
 */
package app.minenor;

import app.folders.model.FolderItem;

import java.util.Comparator;

public class FolderCountDescComparator  implements Comparator {
    public FolderCountDescComparator(MediaStats mediaStats) {
    }


    @Override
    public int compare(Object o1, Object o2) {
        FolderItem fName1 = (FolderItem) o1;
        FolderItem fName2 = (FolderItem) o2;
       return Integer.valueOf(fName2.videoCount).compareTo(fName1.videoCount);
    }
}

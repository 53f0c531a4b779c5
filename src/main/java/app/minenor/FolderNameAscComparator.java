/*
 * Orders FolderItem objects by name with String.compareTo. This compares by character code, which
 * makes it case-sensitive, so "Zoo" sorts before "apple".
 */
package app.minenor;

import app.folders.model.FolderItem;

import java.util.Comparator;

public class FolderNameAscComparator  implements Comparator {
    public FolderNameAscComparator(MediaStats mediaStats) {

    }

    @Override
    public int compare(Object o1, Object o2) {
        FolderItem fName1 = (FolderItem) o1;
        FolderItem fName2 = (FolderItem) o2;

       return fName1.name.compareTo(fName2.name);
    }
}

/*
 * Sorts FolderItem objects by name, Z to A, through a raw Comparator that casts both arguments.
 */
package app.minenor;

import app.folders.model.FolderItem;

import java.util.Comparator;

public class FolderNameDescComparator implements Comparator {
    public FolderNameDescComparator(MediaStats mediaStats) {

    }

    @Override
    public int compare(Object o1, Object o2) {
        FolderItem fName1 = (FolderItem) o1;
        FolderItem fName2 = (FolderItem) o2;

       // Arguments are swapped, so for names "a" and "b" this returns "b".compareTo("a"), which is
       // positive, placing "b" first.
       return fName2.name.compareTo(fName1.name);
    }
}

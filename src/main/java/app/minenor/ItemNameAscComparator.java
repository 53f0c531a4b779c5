/*
 * Orders VideoItem objects by name with String.compareTo. The comparison is by character code and
 * case-sensitive, so uppercase names come before lowercase ones.
 */
package app.minenor;

import app.video.model.VideoItem;

import java.util.Comparator;

public class ItemNameAscComparator implements Comparator {
    public ItemNameAscComparator(MediaStats mediaStats) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        VideoItem videoItem1 = (VideoItem) o1;
        VideoItem videoItem2 = (VideoItem) o2;

        return videoItem1.name.compareTo(videoItem2.name);
    }
}

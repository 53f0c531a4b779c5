/*
 * Orders VideoItem objects by name in reverse. The arguments are swapped, so "b.mp4" comes before
 * "a.mp4", and lowercase names come before uppercase ones.
 */
package app.minenor;

import app.video.model.VideoItem;

import java.util.Comparator;

public class ItemNameDescComparator  implements Comparator {
    public ItemNameDescComparator(MediaStats mediaStats) {

    }

    @Override
    public int compare(Object o1, Object o2) {
        VideoItem videoItem1 = (VideoItem) o1;
        VideoItem videoItem2 = (VideoItem) o2;

        return videoItem2.name.compareTo(videoItem1.name);

    }
}

/*
 * Formats byte counts as readable size strings using binary units, and counts the videos in one
 * MediaStore bucket.
 */
package app.minenor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public  class MediaStats {
    /**
     * Each step multiplies by 1024, so megaBytes is 1,048,576 and teraBytes is 1,099,511,627,776.
     * The larger fields are computed once, from unitSize's initial value, when the object is
     * constructed.
     */
    public long unitSize = 1024;
    public long megaBytes = unitSize * unitSize;
    public long gigaBytes = megaBytes * unitSize;
    public long teraBytes = gigaBytes * unitSize;

    /**
     * Picks the largest unit the size reaches and shows two decimals in the default locale. For
     * example, 1536 divided by 1024 is 1.5, which gives "1.50 kb". A negative size is below
     * unitSize, so it prints as plain Bytes.
     */
    public String formatSize(long size) {
        double kb = (double) size / unitSize;
        double mb = kb / unitSize;
        double gb = mb / unitSize;
        double tb = gb / unitSize;

        String humanFriendlySize;
        if (size < unitSize) {
            humanFriendlySize = size + " Bytes";

        } else if (size >= unitSize && size < megaBytes) {
            humanFriendlySize = String.format("%.2f", kb) + " kb";

        } else if (size >= megaBytes && size < gigaBytes) {
            humanFriendlySize = String.format("%.2f", mb) + " mb";

        } else if (size >= gigaBytes && size < teraBytes) {
            humanFriendlySize = String.format("%.2f", gb) + " gb";

        } else if (size >= teraBytes) {
            humanFriendlySize = String.format("%.2f", tb) + "tb";

        } else {
            return "";
        }
        return humanFriendlySize;
    }

    /**
     * Queries external video media for rows whose BUCKET_ID equals index and returns the cursor's
     * row count.
     */
    public int countVideosInBucket(int index, Context context) {

        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Video.Media.DISPLAY_NAME};

            // The sort order does not change the number of rows that are counted.
            String sortOrder = "LOWER (" + MediaStore.Video.Media.DATE_TAKEN + ") DESC";

        // BUCKET_ID must equal index exactly, so index 12 does not count buckets 112 or 1203.
        String selection = MediaStore.Video.VideoColumns.BUCKET_ID + " = ? ";
        String selectionArgs[] = new String[]{String.valueOf(index)};

        Cursor cursor = context.getContentResolver().query(collection, projection, selection, selectionArgs, sortOrder);
        // The cursor is used only for its row count and is closed right away.
        int count = cursor.getCount();
        cursor.close();

        return count;
    }
}

/*
 * Supplies the pages of a sort screen's pager: two or three fragments, chosen by the static sort
 * type on SortDialogFragment. getCount, getItem and getPageTitle each read that field on every
 * call, so they agree only while it stays the same between calls. "FolderSort" gives title, date
 * and videos pages, and any other value gives the first two. The three fragments are built once,
 * so the pager always gets the same instances back.
 */
package app.sort;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class HomePagerAdapter extends FragmentPagerAdapter {

    public SortTitleFragment firstFragment;
    public SortDateFragment secondFragment;
    public SortVideosFragment thirdFragment;

    /**
     * All three fragments are created up front, even when only two pages will be shown, so getItem
     * never allocates.
     */
    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        firstFragment = new SortTitleFragment();
        secondFragment = new SortDateFragment();
        thirdFragment = new SortVideosFragment();
    }

    // fragment for the page at the given position
    @Override
    public Fragment getItem(int position) {

        // sortType must be non-null here, since equals is called on it.
        if(SortDialogFragment.sortType.equals("FolderSort")) {
            switch (position) {
                case 0:
                    return firstFragment;
                case 1:
                    return secondFragment;
                case 2:
                    return thirdFragment;
                default:
                    break;
            }
        }
        else{
            switch (position) {
                case 0:
                    return firstFragment;
                case 1:
                    return secondFragment;
                default:
                    break;
            }
        }

        // Positions past the page range return null; the pager asks only for positions below
        // getCount.
        return null;
    }

    // number of pages
    @Override
    public int getCount() {
        String string = SortDialogFragment.sortType;

        char c = 65535;
        // Each hash case still checks equals, so a hash match alone cannot pick a branch.
        // "VideoSort" sets c to 2, which ends in the same two-page result as no match.
        switch (string.hashCode()) {
            case -958076775:
                if (string.equals("VideoSort")) {
                    c = 2;
                }
                break;
            case 1165392716:
                if (string.equals("FolderSort")) {
                    c = 0;
                }
                break;
        }
        // Only "FolderSort" gives three pages; every other value, unknown ones included, gives two,
        // as getItem serves.
        if (c == 0) {
            return 3;
        }
        return 2;
    }

    // title of the page at the given position
    @Override
    public CharSequence getPageTitle(int position) {

        if(SortDialogFragment.sortType.equals("FolderSort")) {
            switch (position) {
                case 0:
                    return "Tittle";
                case 1:
                    return "Date";
                case 2:
                    return "Videos";
                default:
                    break;
            }
        }
        else{
            switch (position) {
                case 0:
                    return "Tittle";
                case 1:
                    return "Date";
                default:
                    break;
            }
        }

        // Out-of-range positions fall back to the first page's title rather than null.
        return "Tittle";
    }
}

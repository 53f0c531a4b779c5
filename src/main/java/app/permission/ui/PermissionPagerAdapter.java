/*
 * Supplies the two permission pages to a pager: the storage page at index 0 and the overlay page
 * at index 1.
 */
package app.permission.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class PermissionPagerAdapter extends FragmentPagerAdapter {


    public StoragePermissionFragment storageFragment;
    public OverlayPermissionFragment overlayFragment;

    /**
     * Both fragments are built once here, so getItem returns the same instances on every call; any
     * index other than 0 or 1 yields null.
     */
    public PermissionPagerAdapter(FragmentManager fm) {
        super(fm);
        storageFragment = new StoragePermissionFragment();
        overlayFragment = new OverlayPermissionFragment();
    }

    @Override
    public Fragment getItem(int i) {
        switch (i){
            case 0:
                return storageFragment;
            case 1:
                return overlayFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}

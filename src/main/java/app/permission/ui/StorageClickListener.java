/*
 * Positive-button handler for the storage dialog, counting each press on the fragment's denyCount.
 */
package app.permission.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class StorageClickListener implements DialogInterface.OnClickListener {
    public final StoragePermissionFragment fragment;
    public StorageClickListener(StoragePermissionFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.denyCount++;
        // The first press gives denyCount 1 and asks for the permission again; from the second
        // press on, the app's details page in system settings opens instead, where storage can be
        // turned on by hand.
        if (fragment.denyCount>=2){
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", fragment.getActivity().getPackageName(), null);
            intent.setData(uri);
            fragment.startActivity(intent);
        }
        else
            StoragePermissionFragment.requestStoragePermission(fragment);
        dialog.dismiss();
        // Let onResume show the dialog again once it is gone.
        if (!fragment.dialog.isShowing())
            fragment.dialogShown=false;

    }
}

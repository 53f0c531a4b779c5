/*
 * Parses a JSON update-check response and, when the server's version code is higher than the
 * installed one, shows an Update dialog. parseResponse reads error, data.version_code,
 * data.update_required and data.extra_info, compares the version with PackageInfo.versionCode, and
 * calls showUpdateDialog. The dialog's buttons open a store listing or finish the activity, so
 * context must be an Activity.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import app.update.model.UpdateInfo;

import org.json.JSONObject;

public class UpdateChecker {

    public final Context context;

    public UpdateChecker(Context context) {
        this.context = context;

    }

    /**
     * Always returns null; its only effect is the dialog. Example: if the installed versionCode is
     * 12, a server version_code of "13" shows the dialog, while "12" or "11" does nothing.
     */
    public UpdateInfo parseResponse(int resposeCode, String responseBody) {
        Log.e("MyTestResponse", responseBody);
        String version_code;
        String update_required;
        final String[] extra_info = new String[1];

        try {
            JSONObject obj = new JSONObject(responseBody);
            // Continues only when error is exactly the string "false". Any other value, including
            // a missing key, skips the check silently.
            if (obj.optString("error").equals("false")) {
                JSONObject dataObj = obj.optJSONObject("data");
                if (dataObj == null) {
                    return null;
                }

                dataObj.optString("pkg_name");
                version_code = dataObj.optString("version_code");
                update_required = dataObj.optString("update_required");
                extra_info[0] = dataObj.optString("extra_info");

                // trim() accepts padded values such as " 13 ". A non-numeric value throws
                // NumberFormatException, which the outer catch only logs, so no dialog appears.
                int version_int = Integer.parseInt(version_code.trim());
                int update_int = Integer.parseInt(update_required.trim());
                PackageInfo pInfo = null;
                try {
                    pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    int version = pInfo.versionCode;
                    // Only a strictly higher server version triggers the dialog.
                    if (version_int > version) {
                        showUpdateDialog(update_int, extra_info[0]);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.e("MyTestResponse", "Error Parsing Data");
        }
        return null;
    }

    /**
     * update_int 1 shows the outdated message: Update opens this app's listing and Cancel finishes
     * the activity. update_int 2 shows the removed message: Update opens the listing for the
     * package named in extra_info and Cancel finishes. Any other value shows the new-update
     * message: Update opens this app's listing and Cancel only closes the dialog.
     */
    public final void showUpdateDialog(int update_int, String extra_info) {
        boolean cancelable;
        String message;
        boolean redirect;
        if (update_int == 1) {
            message = "Outdated version please update to latest version!...";
            cancelable = true;
            redirect = false;
        } else if (update_int == 2) {
            message = "App has been removed from play store, download from new Link";
            cancelable = false;
            redirect = true;

        } else {
            message = "New Update is available!";
            cancelable = false;
            redirect = false;

        }
        // The listener captures the redirect, cancelable and extra_info values chosen above. Both
        // buttons close the dialog after onClick runs.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (redirect) {
                            playStoreLink(extra_info);
                        } else {
                            updateLink();
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        if (cancelable || redirect) {
                            ((Activity) context).finish();
                        }
                        break;
                }
            }
        };
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        // not cancelable
        alert.setCancelable(false);
        alert.setTitle("Update");
        // message, then the positive and negative buttons, set on the builder's params
        alert.setMessage(message);
        alert.setPositiveButton("Update", listener);
        alert.setNegativeButton("Cancel", listener);
        alert.create().show();
    }

    /**
     * Opens the store listing for this app's own package name.
     */
    private void updateLink() {
        final String appPackageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        context.startActivity(intent);
    }

    /**
     * The argument is the extra_info string from the response, used as the package id in the store
     * URL.
     */
    private void playStoreLink(String appPackageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        context.startActivity(intent);
    }

}

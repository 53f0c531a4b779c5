/*
 * Deletes media items given by content Uri, using a different path for each Android version. On R
 * and later it hands the whole list to a system delete request that the user must confirm. On Q it
 * deletes each item directly and falls back to a system consent prompt if access is refused. Below
 * Q it only deletes directly. Both prompts report back to the calling Activity under
 * deleteRequestCode, and on those two paths context must be an Activity because of the cast.
 */
package app.minenor;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;

public class FileDeleter {
    /**
     * SneakyThrows lets checked exceptions from the intent calls escape without being wrapped.
     */
    @SneakyThrows
    public void deleteMediaFiles(Context context, List<Uri> mediaUri, int deleteRequestCode) throws IntentSender.SendIntentException {
        final ContentResolver contentResolver = context.getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mediaUri.addAll(Collections.<Uri>emptyList());
            PendingIntent pi = null;
            // Nothing is deleted at this point: the PendingIntent opens the system confirmation
            // dialog, and the user's answer arrives in the Activity's result callback.
            pi = MediaStore.createDeleteRequest(contentResolver, mediaUri);
            ((Activity) context).startIntentSenderForResult(pi.getIntentSender(), deleteRequestCode, null,
                    0, Intent.FLAG_ACTIVITY_CLEAR_TOP, 0, null);

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // Items deleted before the exception stay deleted. The prompt is raised for the Uri
            // that failed, and the rest of the list is not attempted.
            try {
                for (Uri uri : mediaUri) {
                    contentResolver.delete(uri, null, null);
                }
            } catch (RecoverableSecurityException securityException) {
                // ask the user for permission to delete
                IntentSender intentSender = securityException.getUserAction().getActionIntent().getIntentSender();
                ((Activity) context).startIntentSenderForResult(intentSender, deleteRequestCode,
                        null, 0, 0, 0, null);
            }

        } else {
            // There is no consent fallback on this path, so any exception from delete propagates
            // to the caller.
            for (Uri uri : mediaUri) {
                contentResolver.delete(uri, null, null);
            }
        }

    }
}

/*
 * First permission page: pressing Allow asks for WRITE_EXTERNAL_STORAGE through a runtime
 * permission request and, once it is held, opens HomeActivityUpdate and finishes the activity in
 * PermissionActivity.instance. After Allow has been pressed, each resume checks the permission
 * again; while it is denied, a non-cancelable dialog appears whose Yes goes to
 * StorageClickListener, which either asks again or opens app settings. dialogShown stops a second
 * dialog from being built while one is up, and the listener clears it.
 */
package app.permission.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.player02.HomeUpdate.main.HomeActivityUpdate;
import com.example.player02.permissions.PermissionActivity;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class StoragePermissionFragment extends Fragment {

    /**
     * Tag carried by requests from requestStoragePermission and matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_STORAGE_REQUEST = 51214;

    public Button allowButton;
    public boolean allowClicked=false;
    public AlertDialog dialog;
    /**
     * Number of Yes presses on the dialog; only StorageClickListener raises it.
     */
    public int denyCount=0;
    /**
     * Set once the dialog is actually on screen; StorageClickListener resets it after dismissing.
     */
    public boolean dialogShown=false;
    
    public StoragePermissionFragment() {
    }

    /**
     * Static so the dialog listener can call it; the request goes through the fragment, so the
     * result comes back to this fragment, and nothing is asked when the permission is already
     * held.
     */
    public static void requestStoragePermission(final StoragePermissionFragment fragment){
        final String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int permissionCheck = ContextCompat.checkSelfPermission(fragment.getActivity(), storagePermission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(new String[]{storagePermission},PERMISSION_STORAGE_REQUEST);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_STORAGE_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Nothing to do here; onResume checks the permission again.
                }
                // The grant result is not acted on here; the next onResume reads the permission
                // state itself.
                return;
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (allowClicked) {
            // checkSelfPermission yields either GRANTED or DENIED, so not DENIED means granted.
            boolean permGrantedVal = (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED);
            if (permGrantedVal){
                Intent intent = new Intent(getActivity(), HomeActivityUpdate.class);
                startActivity(intent);
                PermissionActivity.instance.finish();
            }
            else if (!dialogShown){
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);
                builder.setMessage("Must Allow Storage Access For App To work!!")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new StorageClickListener(this));
                dialog = builder.create();
                Drawable bgd = getActivity().getDrawable(R.drawable.white_rectangle_rounded_corners);
                dialog.getWindow().setBackgroundDrawable(bgd);
                dialog.show();
                // dialogShown is set only if show really left the dialog visible.
                if (dialog.isShowing())
                    dialogShown=true;
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_storage_permission, container, false);
        allowButton= view.findViewById(R.id.storage_perm_allow_btn);
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allowClicked=true;
                boolean permGrantedVal = (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED);
                if (permGrantedVal) {
                    // A dialog from an earlier resume may still be up; it is closed before leaving
                    // this screen.
                    if (dialog!=null)
                        dialog.dismiss();
                    Intent intent = new Intent(getActivity(), HomeActivityUpdate.class);
                    startActivity(intent);
                    PermissionActivity.instance.finish();
                }
                else {
                    requestStoragePermission(StoragePermissionFragment.this);
                }
            }
        });

        return view;
    }
}

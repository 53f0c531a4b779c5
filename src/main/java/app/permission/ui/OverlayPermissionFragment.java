/*
 * Second permission page: it sends the user to the system overlay setting and, on each later
 * resume, moves on to HomeActivityUpdate once Settings.canDrawOverlays reports the permission.
 * Nothing happens on resume until the Allow button has set allowClicked, so just showing the page
 * opens nothing. While the permission is still missing, a non-cancelable dialog built around
 * OverlayClickListener sends the user back to the same settings screen.
 */
package app.permission.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.example.player02.HomeUpdate.main.HomeActivityUpdate;
import com.example.player02.permissions.PermissionActivity;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class OverlayPermissionFragment extends Fragment{
    public Button allowButton;
    public int requestCode=889900;
    /**
     * Stays false until Allow is pressed; onResume does nothing on every resume before that.
     */
    public boolean allowClicked=false;
    /**
     * Last dialog built by onResume, kept so a later resume can see it is still up and not stack
     * another on top.
     */
    public AlertDialog alert;
    public OverlayPermissionFragment() {
    }
    @Override
    public void onResume() {
        super.onResume();
        if (allowClicked) {
            boolean permGrantedVal = Settings.canDrawOverlays(getActivity());
            if (permGrantedVal){
                Intent intent = new Intent(getActivity(), HomeActivityUpdate.class);
                startActivity(intent);
                // Finishes the activity held in PermissionActivity.instance, which hosts these
                // pages, so it is not left behind the home screen.
                PermissionActivity.instance.finish();

            }
            else if (!Settings.canDrawOverlays(getActivity()) && (alert == null || !alert.isShowing())) {
                // Still not granted. The dialog cannot be cancelled, so Yes is the only way out,
                // and it reopens the overlay settings for this package. A new dialog is built on
                // a resume while the permission is missing and no such dialog is showing.
                Intent overlayPermissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getActivity().getPackageName()));
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);
                builder.setMessage("Need Permission of Overlay?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new OverlayClickListener(this,overlayPermissionIntent));
                alert = builder.create();
                Drawable bgd = getActivity().getDrawable(R.drawable.white_rectangle_rounded_corners);
                // The rounded background is set on the dialog window before show, so it is drawn
                // that way from the start.
                alert.getWindow().setBackgroundDrawable(bgd);
                alert.show();
            }
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_overlay_permission, container, false);
        allowButton= view.findViewById(R.id.overlay_perm_allow_btn);
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the check so that coming back from the settings screen makes onResume
                // check the permission again.
                allowClicked = true;
                boolean permGrantedVal = Settings.canDrawOverlays(getActivity());
                if (permGrantedVal){
                    Intent intent = new Intent(getActivity(), HomeActivityUpdate.class);
                    startActivity(intent);
                    PermissionActivity.instance.finish();

                }
                else {
                    // The package URI opens the overlay setting for this app directly rather than
                    // a list of all apps.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getActivity().getPackageName()));
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            boolean value = Settings.canDrawOverlays(getActivity());
        }
    }


}

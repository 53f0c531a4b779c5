package util.view;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * Sets a drawable resource, read through the fragment's context, on a view.
 */
public class DrawableHelper {

    public static void setBackground(Fragment fragment, int drawableRes, View view) {
        view.setBackground(fragment.getContext().getResources().getDrawable(drawableRes));
    }

    public static void setImage(Fragment fragment, int drawableRes, ImageView view) {
        view.setImageDrawable(fragment.getContext().getResources().getDrawable(drawableRes));
    }
}

/*
 * Lets the user drag the floating video window and tap it to show or hide the player controls.
 * ACTION_DOWN records the start positions that the other two cases use, so MOVE and UP depend on a
 * DOWN having come first.
 */
package player.floating;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.example.player02.Services.ExoFloating.ExoFloatingVideoService;

public class FloatingTouchListener implements View.OnTouchListener {
    public final WindowManager.LayoutParams params;
    public final ExoFloatingVideoService service;

    public int initialX;
    public int initialY;
    public float initialTouchX;
    public float initialTouchY;

    public FloatingTouchListener(ExoFloatingVideoService service, WindowManager.LayoutParams params){
        this.service=service;
        this.params=params;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                initialX = params.x;
                initialY = params.y;
                initialTouchX = motionEvent.getRawX();
                initialTouchY = motionEvent.getRawY();

                service.touchStartX = motionEvent.getRawX();
                service.touchStartY = motionEvent.getRawY();
                // Returning true on down is what makes the view deliver the following move and up
                // events to this listener.
                return true;
            }

            case MotionEvent.ACTION_UP: {
                float diffX, diffY;
                float curX = motionEvent.getRawX();
                float curY = motionEvent.getRawY();

                diffX = curX - service.touchStartX;
                diffY = curY - service.touchStartY;

                // A lift within 10 pixels of the start on both axes counts as a tap. A longer drag
                // returns without a new layout and keeps the position set by the last move.
                if (Math.abs(diffX) < 10 && Math.abs(diffY) < 10) {
                    // a tap toggles the player controller
                    if (service.playerView.isControllerVisible()) {
                        service.playerView.hideController();
                    } else {
                        service.playerView.showController();

                    }
                } else {
                    return true;
                }
            }
            // after a tap the layout is updated as for a move
            case MotionEvent.ACTION_MOVE:
                // The window follows the finger's raw offset: with initialX 100 and the touch
                // moved from 300 to 340, params.x becomes 140.
                params.x = initialX + (int) (motionEvent.getRawX() - initialTouchX);
                params.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);
                service.windowManager.updateViewLayout(service.FloatingView, params);
                return true;
        }
        // Other actions, such as cancel, are not handled and return false.
        return false;
    }
}

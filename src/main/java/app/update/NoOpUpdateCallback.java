/*
 * Singleton UpdateCallback whose onUpdateResult does nothing. The private constructor makes
 * instance the only object of this class.
 */
package app.update;

import app.update.model.UpdateCallback;
import app.update.model.UpdateInfo;

public final class NoOpUpdateCallback implements UpdateCallback {

    public static final NoOpUpdateCallback instance = new NoOpUpdateCallback();

    private NoOpUpdateCallback() {
    }

    @Override
    public final void onUpdateResult(UpdateInfo updateInfo) {}
}

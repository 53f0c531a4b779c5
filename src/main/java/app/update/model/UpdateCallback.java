/*
 * Receives the UpdateInfo produced by an update check; NoOpUpdateCallback implements it.
 */
package app.update.model;

public interface UpdateCallback {
    void onUpdateResult(UpdateInfo updateInfo);
}

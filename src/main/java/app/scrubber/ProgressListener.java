package app.scrubber;

/**
 * Called only while the thumb is shown. The position is the scrubber's raw progress.
 */
public interface ProgressListener {

    /**
     * Called to report progress changes of the scrubber while the thumb is shown.
     * @param position current progress of the scrubber
     * @param duration maximum of the scrubber
     */
    void onProgress(long position, long duration);

}

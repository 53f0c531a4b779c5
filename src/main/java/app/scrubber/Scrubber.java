package app.scrubber;

/**
 * Protocol for a Scrubber to follow so a preview thumb can interface with it.
 */
public interface Scrubber {

  /**
   * The maximum the scrubber represents.
   */
  int getMax();

  /**
   * The current position the scrubber represents.
   */
  int getProgress();

  /**
   * The color of the scrubber, including its thumb.
   */
  int getScrubberColor();

  /**
   * The offset of the scrubber thumb from the ends of the scrubber line.
   */
  int getThumbOffset();

  /**
   * Used by the Scrubber to inform clients that it has been scrubbed.
   */
  interface OnScrubDragListener {

    /**
     * Called when the scrubber has started scrubbing.
     * @param scrubber Scrubber being scrubbed.
     */
    void onStartDrag(Scrubber scrubber);

    /**
     * Called when the Scrubber has changed its progress along it.
     *
     * @param scrubber The Scrubber who's progress changed.
     * @param progress The progress it changed too.
     * @param fromUser True if the progress was changed by a user action.
     */
    void onProgressChanged(Scrubber scrubber, int progress, boolean fromUser);

    /**
     * Called when the Scrubber has finished being scrubbed.
     * @param scrubber Scrubber being scrubbed.
     */
    void onStopDrag(Scrubber scrubber);
  }

  /**
   * Informs clients when the thumb is shown or hidden.
   */
  interface OnScrubStateListener {
    /**
     * Called with true right after the thumb is shown and with false after it is hidden. It fires
     * only when the shown state actually changes.
     */
    void onActiveChanged(Scrubber scrubber, boolean active);
  }
}

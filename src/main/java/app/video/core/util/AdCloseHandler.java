package app.video.core.util;

/**
 * Handed to the home banner's listener; the banner needs nothing done when its ad closes.
 */
public class AdCloseHandler {
}

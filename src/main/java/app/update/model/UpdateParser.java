package app.update.model;

/**
 * Turns a response code and response body into an UpdateInfo for callers.
 */
public interface UpdateParser {
    UpdateInfo parse(int responseCode, String responseBody);
}

/*
 * Result type passed between update parsing and callbacks; it declares no members.
 */
package app.update.model;

public class UpdateInfo {
}

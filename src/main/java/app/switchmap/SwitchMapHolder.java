/*
 * Declares an empty final class with no members.
 */
package app.switchmap;

public final class SwitchMapHolder {
}

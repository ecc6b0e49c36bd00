/*
 * Social operations, dispatched through the ordinal tables in SocialActionSwitchMap.
 */
package app.facebook.login;

public enum SocialAction {
    LOGIN,
    INVITE,
    GET_SOCIAL,
    GET_FRIEND
}

/*
 * Holds four ordinal-indexed tables that give case numbers to SocialAction values, and those
 * numbers do not follow the enum order. For example, INVITE has ordinal 1 but reads 3 in the first
 * table and 4 in the others.
 */
package app.facebook.login;

// Case numbers for the switches over SocialAction, indexed by ordinal.
public final class SocialActionSwitchMap {
    public static final int[] firstActionMapping = new int[SocialAction.values().length];
    public static final int[] secondActionMapping;
    public static final int[] thirdActionMapping;
    public static final int[] fourthActionMapping;

    static {
        // The first table gives LOGIN no entry, so LOGIN reads 0 there and matches none of the
        // cases 1 to 3.
        firstActionMapping[SocialAction.GET_SOCIAL.ordinal()] = 1;
        firstActionMapping[SocialAction.GET_FRIEND.ordinal()] = 2;
        firstActionMapping[SocialAction.INVITE.ordinal()] = 3;
        // The other three tables are identical, and each is its own array sized from
        // SocialAction.values().
        secondActionMapping = new int[SocialAction.values().length];
        secondActionMapping[SocialAction.LOGIN.ordinal()] = 1;
        secondActionMapping[SocialAction.GET_SOCIAL.ordinal()] = 2;
        secondActionMapping[SocialAction.GET_FRIEND.ordinal()] = 3;
        secondActionMapping[SocialAction.INVITE.ordinal()] = 4;
        thirdActionMapping = new int[SocialAction.values().length];
        thirdActionMapping[SocialAction.LOGIN.ordinal()] = 1;
        thirdActionMapping[SocialAction.GET_SOCIAL.ordinal()] = 2;
        thirdActionMapping[SocialAction.GET_FRIEND.ordinal()] = 3;
        thirdActionMapping[SocialAction.INVITE.ordinal()] = 4;
        fourthActionMapping = new int[SocialAction.values().length];
        fourthActionMapping[SocialAction.LOGIN.ordinal()] = 1;
        fourthActionMapping[SocialAction.GET_SOCIAL.ordinal()] = 2;
        fourthActionMapping[SocialAction.GET_FRIEND.ordinal()] = 3;
        fourthActionMapping[SocialAction.INVITE.ordinal()] = 4;
    }
}

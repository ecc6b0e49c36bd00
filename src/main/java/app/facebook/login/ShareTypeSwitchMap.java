/*
 * Holds two ordinal-indexed tables, one per enum, each sized from its own values() so every
 * ordinal is in range. LINK, IMAGE and GROUP_LINK get 1 to 3, NETWORK, LOCAL and SCREENSHOT get 1
 * to 3, and any other constant reads 0.
 */
package app.facebook.login;

import app.share.model.ImageType;
import app.share.model.ShareType;

// Case numbers for the switches over the share type and image source, indexed by ordinal.
public final class ShareTypeSwitchMap {
    public static final int[] shareTypeMapping = new int[ShareType.values().length];
    public static final int[] imageSourceMapping;

    static {
        shareTypeMapping[ShareType.LINK.ordinal()] = 1;
        shareTypeMapping[ShareType.IMAGE.ordinal()] = 2;
        shareTypeMapping[ShareType.GROUP_LINK.ordinal()] = 3;
        imageSourceMapping = new int[ImageType.values().length];
        imageSourceMapping[ImageType.NETWORK.ordinal()] = 1;
        imageSourceMapping[ImageType.LOCAL.ordinal()] = 2;
        imageSourceMapping[ImageType.SCREENSHOT.ordinal()] = 3;
    }
}

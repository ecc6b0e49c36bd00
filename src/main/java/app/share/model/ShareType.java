/*
 * Share kinds held by ShareParam.type: link, group link or image.
 */
package app.share.model;

public enum ShareType {
    LINK,

    GROUP_LINK,

    IMAGE;
}

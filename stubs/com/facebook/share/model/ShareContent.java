/*
 * Stand-in for the Facebook SDK's ShareContent: the base of the content the stand-in ShareDialog
 * shares (ShareLinkContent, SharePhotoContent).
 */
package com.facebook.share.model;

public abstract class ShareContent {
    ShareContent() {
    }
}

/*
 * Stand-in for the Facebook SDK's GameRequestDialog: only the show that FacebookLoginProcess calls.
 * Nothing in this tree creates one, and no game request is sent from this stand-in.
 */
package com.facebook.share.widget;

import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    public void show(GameRequestContent content) {
    }
}

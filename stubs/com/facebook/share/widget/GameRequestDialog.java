/*
 * Stand-in for the Facebook SDK's GameRequestDialog: show starts an Intent (action
 * ACTION_GAME_REQUEST, this app's package, the request message in the extra "message") for result
 * with CallbackManagerImpl.GAME_REQUEST_CODE; nothing listens for its result.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    static final String ACTION_GAME_REQUEST = "com.facebook.share.STAND_IN_GAME_REQUEST";

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent(ACTION_GAME_REQUEST).setPackage(activity.getPackageName());
        intent.putExtra("message", content.getMessage());
        activity.startActivityForResult(intent, CallbackManagerImpl.GAME_REQUEST_CODE);
    }
}

package sdk.callback;

import android.app.Activity;

import g.e.a.a.c.callback.ErrorCallback;
import app.share.model.ShareParam;

public interface ShareListener {
    /**
     * Returns nothing, so the outcome can only be reported through callback.
     */
    public void share(Activity activity, ShareParam params, ErrorCallback callback);
}

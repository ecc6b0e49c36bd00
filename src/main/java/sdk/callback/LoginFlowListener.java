package sdk.callback;

import android.app.Activity;

import g.e.a.a.c.callback.ErrorCallback;
import app.share.model.ShareParam;

public interface LoginFlowListener {
    /**
     * Returns nothing, so the outcome can only be reported through callBack.
     */
    public void startLoginFlow(Activity activity, ShareParam params, ErrorCallback callBack);
}

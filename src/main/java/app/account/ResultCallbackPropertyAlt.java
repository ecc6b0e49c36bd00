package app.account;

import h.d0.d.p;

/**
 * Same property as ResultCallbackProperty; set casts to the raw AccountCallback type, so a
 * non-callback value throws ClassCastException.
 */
public final class ResultCallbackPropertyAlt extends p {
    public ResultCallbackPropertyAlt(AccountApi apiInstance) {
        super(apiInstance, AccountApi.class, "resultCallback", "getResultCallback()Lcom/velberia/shiyou/omnisdk/plugin/account/AccountApiCallback;", 0);
    }

    @Override
    public Object get() {
        return AccountApi.getCallback((AccountApi) this.h_4);
    }

    @Override
    public void set(Object receiver) {
        AccountApi.setCallback((AccountApi) this.h_4, (AccountCallback) receiver);
    }
}

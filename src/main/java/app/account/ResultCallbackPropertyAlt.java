package app.account;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

/**
 * Same property as ResultCallbackProperty; set casts to the raw AccountCallback type, so a
 * non-callback value throws ClassCastException.
 */
public final class ResultCallbackPropertyAlt extends MutablePropertyReference0Impl {
    public ResultCallbackPropertyAlt(AccountApi apiInstance) {
        super(apiInstance, AccountApi.class, "resultCallback", "getResultCallback()Lcom/velberia/shiyou/omnisdk/plugin/account/AccountApiCallback;", 0);
    }

    @Override
    public Object get() {
        return AccountApi.getCallback((AccountApi) this.receiver);
    }

    @Override
    public void set(Object receiver) {
        AccountApi.setCallback((AccountApi) this.receiver, (AccountCallback) receiver);
    }
}

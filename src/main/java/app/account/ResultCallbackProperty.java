/*
 * A property reference for AccountApi's resultCallback. get and set go through AccountApi's static
 * getCallback and setCallback, using the AccountApi bound as the receiver.
 */
package app.account;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

public final class ResultCallbackProperty extends MutablePropertyReference0Impl {
    public ResultCallbackProperty(AccountApi accountApi) {
        super(accountApi, AccountApi.class, "resultCallback", "getResultCallback()Lcom/velberia/shiyou/omnisdk/plugin/account/AccountApiCallback;", 0);
    }

    @Override
    public Object get() {
        return AccountApi.getCallback((AccountApi) this.receiver);
    }

    @Override
    public void set(Object value) {
        // The value must be an AccountCallback or null, or the cast throws.
        AccountApi.setCallback((AccountApi) this.receiver, (AccountCallback<?>) value);
    }
}

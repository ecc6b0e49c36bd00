package app.account;

import h.d0.d.p;

/**
 * Reads and writes AccountApi's result callback through its static accessors; a non-callback value
 * makes set throw ClassCastException.
 */
public final class ResultCallbackProperty extends p {
    public ResultCallbackProperty(AccountApi accountApi) {
        super(accountApi, AccountApi.class, "resultCallback", "getResultCallback()Lcom/velberia/shiyou/omnisdk/plugin/account/AccountApiCallback;", 0);
    }

    @Override
    public Object get() {
        return AccountApi.getCallback((AccountApi) this.h_4);
    }

    @Override
    public void set(Object value) {
        AccountApi.setCallback((AccountApi) this.h_4, (AccountCallback<?>) value);
    }
}

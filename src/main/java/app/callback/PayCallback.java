package app.callback;

/**
 * <p>支付回调</p>
 */
public interface PayCallback extends ResultCallback {
}

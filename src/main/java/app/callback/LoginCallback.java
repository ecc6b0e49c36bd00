package app.callback;

/**
 * <p>登录回调</p>
 */
public interface LoginCallback extends ResultCallback {
}

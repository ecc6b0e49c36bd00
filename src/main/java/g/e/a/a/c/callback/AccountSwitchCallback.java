package g.e.a.a.c.callback;

/**
 * Adds nothing to AccountLoginCallback. BaseChannel.switchAccount takes this type.
 */
public interface AccountSwitchCallback extends AccountLoginCallback {
}

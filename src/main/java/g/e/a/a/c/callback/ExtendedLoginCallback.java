package g.e.a.a.c.callback;

/**
 * Adds nothing to InitCallback. BaseChannel.switchAccount takes this type.
 */
public interface ExtendedLoginCallback extends InitCallback {
}

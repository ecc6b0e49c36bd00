package g.e.a.a.c.callback;

/**
 * Adds nothing to InitCallback. BaseChannel.onInit takes this type.
 */
public interface ExtendedLoginCallback extends InitCallback {
}

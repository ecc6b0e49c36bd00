/*
 * Checked exception that carries only a message, with no cause.
 */
package sdk.game.platform.client.base.exception;

public final class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}

/*
 * Contract that answers, as a boolean, whether a given string mark is supported.
 */
package sdk.callback;

public interface SupportChecker {
    
    public boolean isSupported(String mark);
}

/*
 * Lists the three SDK modules that the configuration can refer to.
 */
package sdk.config;

public enum ModuleType {
    LOGIN,
    PAY,
    SHARE
}

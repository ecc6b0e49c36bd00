/*
 * Holds one eagerly created instance and declares no other members.
 */
package app.network.useragent;

public final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
}

/*
 * The constructor keeps no code argument; ordinals 0 to 2 match those codes.
 */
package app.browser.params;

/**
 * 单例作用范围
 */
public enum SingletonScope {

    NONE(0),
    SDK_SINGLETON(1),
    CHANNEL_AND_SDK_INTEGRATED(2);

    SingletonScope(int code) {
    }

}

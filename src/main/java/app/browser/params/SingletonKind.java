/*
 * The constructor discards each code argument, so only names and ordinals remain.
 */
package app.browser.params;

/**
 * 单例种类
 */
public enum SingletonKind {

    NONE(0),
    CHANNEL_SINGLETON(1),
    SDK_SINGLETON(2),
    CHANNEL_AND_SDK_INTEGRATED(3);

    SingletonKind(int code) {
    }

}

/*
 * Three singleton modes whose codes 1 to 3 are kept, unlike their ordinals, e.g. SDK_SINGLETON has
 * ordinal 0 but code 1.
 */
package app.browser.params;

/**
 * 单例模式类型枚举
 *
 * @property code 对应数值
 */
public enum SingletonType {

    SDK_SINGLETON(1),

    CHANNEL_SINGLETON(2),

    CHANNEL_AND_SDK_INTEGRATED(3);

    public final int code;

    SingletonType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

}

/*
 * Login kinds, each tied to a fixed integer code that does not follow declaration order.
 */
package app.model;

/**
 * <p>登录类型</p>
 */
public enum LoginType {
    /**
     * 没有登录
     */
    NONE(0),
    /**
     * 渠道登录
     */
    CHANNEL(-1),
    /**
     * 游客登录
     */
    GUEST(1),
    /**
     * 邮箱登录
     */
    EMAIL(2),
    /**
     * FB登录
     */
    FACEBOOK(3),
    /**
     * GOOGLE登录
     */
    GOOGLE(4),
    /**
     * LINE登录
     */
    LINE(23),
    ;

    /**
     * Differs from ordinal(): LINE has ordinal 6 but code 23, and CHANNEL has ordinal 1 but code
     * -1.
     */
    public final int code;

    LoginType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}

package sdk.config;

/**
 * Values form three groups of three (pay, login, share), with SWITCH_ACCOUNT between login and
 * share.
 */
public enum IntegrationMode {

    // 不使用支付
    NO_PAY,

    // 使用支付完全单例
    SINGLETON_PAY,

    INTEGRATED_PAY,

    // 不使用登录
    NO_LOGIN,

    // 使用登录完全单例
    SINGLETON_LOGIN,

    INTEGRATED_LOGIN,

    // 切换账号
    SWITCH_ACCOUNT,

    // 不使用分享
    NO_SHARE,

    // 使用分享完全单例
    SINGLETON_SHARE,

    INTEGRATED_SHARE;
}

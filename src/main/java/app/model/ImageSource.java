package app.model;

/**
 * <p>图片来源</p>
 */
public enum ImageSource {
    /**
     * 无
     */
    NO,

    /**
     * 网络链接
     */
    NETWORK,

    /**
     * 本地
     */
    LOCAL,

    /**
     * 截屏
     */
    SCREENSHOT

}

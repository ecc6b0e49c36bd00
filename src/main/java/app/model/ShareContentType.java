package app.model;

/**
 * <p>分享内容类型</p>
 */
public enum ShareContentType {
    /**
     * 分享链接
     */
    LINK,

    /**
     * 分享群组链接
     */
    GROUP_LINK,

    /**
     * 分享图片
     */
    IMAGE
}

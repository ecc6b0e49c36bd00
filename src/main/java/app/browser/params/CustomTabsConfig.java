/*
 * Immutable options for a Custom Tabs browser view, read from snake_case JSON keys and compared
 * and hashed by all three fields.
 */
package app.browser.params;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

/**
 * 谷歌Tabs外浏览器配置
 *
 * @property showTitle 是否显示标题名字
 * @property closeIcon 关闭图标
 * @property toolbarColor 工具栏颜色
 */
public final class CustomTabsConfig {

    @SerializedName("show_title")
    public final boolean showTitle;

    @SerializedName("close_icon")
    public final String closeIcon;

    @SerializedName("toolbar_color")
    public final String toolbarColor;

    /**
     * Mask 7 sets all three default bits, so this yields showTitle true (not the false literal
     * passed), a null closeIcon and an empty toolbarColor.
     */
    public CustomTabsConfig() {
        this(false, null, null, 7, null);
    }

    /**
     * Bit 1 defaults showTitle to true, bit 2 closeIcon to null and bit 4 toolbarColor to ""; e.g.
     * mask 4 keeps the given showTitle and closeIcon.
     */
    public /* synthetic */ CustomTabsConfig(boolean showTitle, String closeIcon, String toolbarColor, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? true : showTitle, (mask & 2) != 0 ? null : closeIcon, (mask & 4) != 0 ? "" : toolbarColor);
    }

    /**
     * toolbarColor must be non-null or checkNotNullParameter throws, while closeIcon may be null.
     */
    public CustomTabsConfig(boolean showTitle, String closeIcon, String toolbarColor) {
        Intrinsics.checkNotNullParameter(toolbarColor, "toolbarColor");
        this.showTitle = showTitle;
        this.closeIcon = closeIcon;
        this.toolbarColor = toolbarColor;
    }

    /**
     * Combines the same three fields equals compares with multiplier 31, nulls counting as 0.
     */
    public int hashCode() {
        int result = this.showTitle ? 1 : 0;
        result = (result * 31) + (this.closeIcon != null ? this.closeIcon.hashCode() : 0);
        return (result * 31) + (this.toolbarColor != null ? this.toolbarColor.hashCode() : 0);
    }

    public String toString() {
        return "CustomTabsConfig(showTitle=" + this.showTitle + ", closeIcon=" + this.closeIcon + ", toolbarColor=" + this.toolbarColor + ')';
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CustomTabsConfig)) {
            return false;
        }
        CustomTabsConfig customTabsConfig = (CustomTabsConfig) other;
        return this.showTitle == customTabsConfig.showTitle && Intrinsics.areEqual(this.closeIcon, customTabsConfig.closeIcon) && Intrinsics.areEqual(this.toolbarColor, customTabsConfig.toolbarColor);
    }

}

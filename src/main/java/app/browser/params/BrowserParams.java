/*
 * Immutable set of browser options read from JSON: toolbar layout, orientation, five show flags,
 * share data, header map, an extra string and an optional CustomTabsConfig. Companion.parse
 * converts a JSON string through JsonUtils and substitutes createDefault when that yields null.
 * Each field maps to a snake_case JSON key via SerializedName, and equals and hashCode cover all
 * thirteen fields.
 */
package app.browser.params;

import app.utils.JsonUtils;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class BrowserParams {

    public static final Companion Companion = new Companion(null);

    @SerializedName("default_browser")
    public final boolean defaultBrowser;

    /**
     * Read from the "title" key but returned by getTopTitle and printed as topTitle by toString.
     */
    @SerializedName("title")
    public final String title;

    /**
     * toString labels this value toolbarLocation.
     */
    @SerializedName("layout")
    public final int layout;

    /**
     * toString labels this value screenOrientation.
     */
    @SerializedName("orientation")
    public final int orientation;

    @SerializedName("show_prev")
    public final boolean showPrev;

    @SerializedName("show_next")
    public final boolean showNext;

    @SerializedName("show_share")
    public final boolean showShare;

    @SerializedName("show_refresh")
    public final boolean showRefresh;

    @SerializedName("show_close")
    public final boolean showClose;

    /**
     * Non-null after construction because the primary constructor rejects null; the defaulting
     * constructor supplies an empty HashMap.
     */
    @SerializedName("share_param")
    public final HashMap<String, Object> shareParam;

    /**
     * Follows the same non-null rule as shareParam, with an empty map as its default.
     */
    @SerializedName("game_headers")
    public final HashMap<String, String> gameHeaders;

    @SerializedName("game_ext")
    public final String gameExt;

    /**
     * The only reference field allowed to be null; all defaults leave it null.
     */
    @SerializedName("custom_tabs_config")
    public final CustomTabsConfig customTabsConfig;

    /**
     * Mask 8191 is 2^13 - 1 with all thirteen bits set, so every argument is replaced by its
     * default: false, "", 0, empty maps and a null CustomTabsConfig.
     */
    public BrowserParams() {
        this(false, null, 0, 0, false, false, false, false, false, null, null, null, null, 8191, null);
    }

    /**
     * title, shareParam, gameHeaders and gameExt must be non-null or checkNotNullParameter throws;
     * customTabsConfig may be null.
     */
    public BrowserParams(boolean defaultBrowser, String title, int layout, int orientation, boolean showPrev, boolean showNext, boolean showShare, boolean showRefresh, boolean showClose, HashMap<String, Object> shareParam, HashMap<String, String> gameHeaders, String gameExt, CustomTabsConfig customTabsConfig) {
        Intrinsics.checkNotNullParameter(title, "topTitle");
        Intrinsics.checkNotNullParameter(shareParam, "shareParam");
        Intrinsics.checkNotNullParameter(gameHeaders, "gameHeaders");
        Intrinsics.checkNotNullParameter(gameExt, "gameExt");
        this.defaultBrowser = defaultBrowser;
        this.title = title;
        this.layout = layout;
        this.orientation = orientation;
        this.showPrev = showPrev;
        this.showNext = showNext;
        this.showShare = showShare;
        this.showRefresh = showRefresh;
        this.showClose = showClose;
        this.shareParam = shareParam;
        this.gameHeaders = gameHeaders;
        this.gameExt = gameExt;
        this.customTabsConfig = customTabsConfig;
    }

    /**
     * Bit i of mask marks argument i, from bit 0 for defaultBrowser to bit 12 for
     * customTabsConfig, as missing and picks its default; e.g. mask 6 = 2 | 4 replaces only title
     * with "" and layout with 0 and keeps the other values.
     */
    public /* synthetic */ BrowserParams(boolean defaultBrowser, String title, int layout, int orientation, boolean showPrev, boolean showNext, boolean showShare, boolean showRefresh, boolean showClose, HashMap shareParam, HashMap gameHeaders, String gameExt, CustomTabsConfig customTabsConfig, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : defaultBrowser, (mask & 2) != 0 ? "" : title, (mask & 4) != 0 ? 0 : layout, (mask & 8) != 0 ? 0 : orientation, (mask & 16) != 0 ? false : showPrev, (mask & 32) != 0 ? false : showNext, (mask & 64) != 0 ? false : showShare, (mask & 128) != 0 ? false : showRefresh, (mask & 256) == 0 ? showClose : false, (mask & 512) != 0 ? new HashMap() : shareParam, (mask & 1024) != 0 ? new HashMap() : gameHeaders, (mask & 2048) != 0 ? "" : gameExt, (mask & 4096) != 0 ? null : customTabsConfig);
    }

    public final String getGameExt() {
        return this.gameExt;
    }

    public final HashMap<String, String> getGameHeaders() {
        return this.gameHeaders;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    public final HashMap<String, Object> getShareParam() {
        return this.shareParam;
    }

    public final boolean getShowClose() {
        return this.showClose;
    }

    public final boolean getShowNext() {
        return this.showNext;
    }

    public final boolean getShowPrev() {
        return this.showPrev;
    }

    public final boolean getShowRefresh() {
        return this.showRefresh;
    }

    public final boolean getShowShare() {
        return this.showShare;
    }

    public final int getLayout() {
        return this.layout;
    }

    public final String getTopTitle() {
        return this.title;
    }

    /**
     * Multiplies by 31 and adds each field in the order equals compares them, with booleans as 1
     * or 0 and null references as 0, so equal objects produce equal hashes.
     */
    public int hashCode() {
        int result = this.defaultBrowser ? 1 : 0;
        result = (result * 31) + (this.title != null ? this.title.hashCode() : 0);
        result = (result * 31) + this.layout;
        result = (result * 31) + this.orientation;
        result = (result * 31) + (this.showPrev ? 1 : 0);
        result = (result * 31) + (this.showNext ? 1 : 0);
        result = (result * 31) + (this.showShare ? 1 : 0);
        result = (result * 31) + (this.showRefresh ? 1 : 0);
        result = (result * 31) + (this.showClose ? 1 : 0);
        result = (result * 31) + (this.shareParam != null ? this.shareParam.hashCode() : 0);
        result = (result * 31) + (this.gameHeaders != null ? this.gameHeaders.hashCode() : 0);
        result = (result * 31) + (this.gameExt != null ? this.gameExt.hashCode() : 0);
        return (result * 31) + (this.customTabsConfig != null ? this.customTabsConfig.hashCode() : 0);
    }

    public String toString() {
        return "BrowserParams(defaultBrowser=" + this.defaultBrowser + ", topTitle=" + this.title + ", toolbarLocation=" + this.layout + ", screenOrientation=" + this.orientation + ", showPrev=" + this.showPrev + ", showNext=" + this.showNext + ", showShare=" + this.showShare + ", showRefresh=" + this.showRefresh + ", showClose=" + this.showClose + ", shareParam=" + this.shareParam + ", gameHeaders=" + this.gameHeaders + ", gameExt=" + this.gameExt + ", customTabsConfig=" + this.customTabsConfig + ')';
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BrowserParams)) {
            return false;
        }
        BrowserParams browserParams = (BrowserParams) other;
        // Strings, maps and the nested config go through areEqual, which treats two nulls as equal
        // and otherwise calls equals, so maps holding the same entries match.
        return this.defaultBrowser == browserParams.defaultBrowser && Intrinsics.areEqual(this.title, browserParams.title) && this.layout == browserParams.layout && this.orientation == browserParams.orientation && this.showPrev == browserParams.showPrev && this.showNext == browserParams.showNext && this.showShare == browserParams.showShare && this.showRefresh == browserParams.showRefresh && this.showClose == browserParams.showClose && Intrinsics.areEqual(this.shareParam, browserParams.shareParam) && Intrinsics.areEqual(this.gameHeaders, browserParams.gameHeaders) && Intrinsics.areEqual(this.gameExt, browserParams.gameExt) && Intrinsics.areEqual(this.customTabsConfig, browserParams.customTabsConfig);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * jsonData must be non-null; a null result from JsonUtils becomes a fully defaulted
         * instance instead of null.
         */
        public final BrowserParams parse(String jsonData) {
            Intrinsics.checkNotNullParameter(jsonData, "jsonData");
            BrowserParams browserParams = (BrowserParams) JsonUtils.INSTANCE.fromJson(jsonData, BrowserParams.class);
            return browserParams == null ? createDefault() : browserParams;
        }

        /**
         * Builds the same all-defaults instance as the no-argument constructor, using mask 8191.
         */
        public final BrowserParams createDefault() {
            return new BrowserParams(false, null, 0, 0, false, false, false, false, false, null, null, null, null, 8191, null);
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}

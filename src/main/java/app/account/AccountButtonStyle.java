/*
 * Resolves the look of one account button from resources whose names are built from the account
 * module name. The icon, colors, text and text size are all looked up once, in the constructor,
 * and kept in final fields that the getters return. Colors and text size fall back to the
 * resources of the "default" module when the module has none. A missing icon gives null, and
 * missing text gives "".
 */
package app.account;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.utils.ResourceExtensionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class AccountButtonStyle {
    public final Context context;
    public final int type;
    public final String action;
    public final String accountModuleName;
    /**
     * This module name is substituted into the key when a color or dimension resource for the real
     * module is missing.
     */
    public final String defaultAccount = "default";
    
    /**
     * A resource id counts as present only when it is 1 or more. An id of 0 or below means the key
     * has no resource.
     */
    public final IntRange validRange = new IntRange(1, Integer.MAX_VALUE);
    public final Drawable icon;
    public final int iconContainerBgColor;
    public final String text;
    public final float textSize;
    public final int textColor;
    public final int bgColor;
    
    /**
     * Icons have no fallback. If the module has no drawable under the formatted key, the result is
     * null.
     */
    public final Drawable resolveIcon (String keyFormat) {
        Drawable drawable = null;
        String key = String.format(keyFormat, accountModuleName);
        Intrinsics.checkNotNullExpressionValue(key, "java.lang.String.format(this, *args)");
        int drawableId = ResourceExtensionsKt.getDrawableId(key, context);
        if (this.validRange.contains(drawableId)) {
            drawable = ResourceExtensionsKt.getDrawable(key, context);
        }
        return drawable;
    }
        
    public final int resolveColor(String keyFormat) {
        // The color id for the module's key is checked first. If it is missing, the "default" key
        // is used without checking that it exists. For example, the format "c_%s" with module
        // "guest" tries "c_guest" and otherwise "c_default".
        String key = (validRange.contains(
                        ResourceExtensionsKt.getColorId(String.format(keyFormat, new Object[] { accountModuleName })
                                , context))) ? 
                        String.format(keyFormat, new Object[] { accountModuleName }) 
                        : String.format(keyFormat, new Object[] { defaultAccount });        
        return ResourceExtensionsKt.getColor(key, context);
    }

    public final String resolveText(String keyFormat) {
        String text = "";
        // The first %s takes the action and the second takes the module name. For example, action
        // "login" and module "guest" give a key ending in "login_with_guest_account_text". There
        // is no fallback, so a missing string leaves the text as "".
        String key = String.format(keyFormat, this.action, this.accountModuleName);
        int stringId = ResourceExtensionsKt.getStringId(key, this.context);
        if (this.validRange.contains(stringId)) {
            Intrinsics.checkNotNullExpressionValue(key, "java.lang.String.format(this, *args)");
            text = ResourceExtensionsKt.getString(key, this.context);
        }
        return text;
    }

    public final float resolveTextSize(String keyFormat) {
        String moduleKey = String.format(keyFormat, new Object[] { this.accountModuleName });
        Intrinsics.checkNotNullExpressionValue(moduleKey, "java.lang.String.format(this, *args)");
        // The dimension lookup uses the same fallback as resolveColor. The module key is used when
        // its dimen exists, and the "default" key is used otherwise.
        String key = (this.validRange.contains(ResourceExtensionsKt.getDimenId(moduleKey, this.context)) ?
                String.format(keyFormat, new Object[] { this.accountModuleName }) :
                String.format(keyFormat, new Object[] { this.defaultAccount }));
        Intrinsics.checkNotNullExpressionValue(key, "java.lang.String.format(this, *args)");
        return ResourceExtensionsKt.getDimen(key, this.context);
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final int getIconContainerBgColor() {
        return this.iconContainerBgColor;
    }

    public final String getText() {
        return this.text;
    }

    public final float getTextSize() {
        return this.textSize;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final int getBgColor() {
        return this.bgColor;
    }

    public final int getType() {
        return this.type;
    }

    public final String getAccountModuleName() {
        return this.accountModuleName;
    }

    /**
     * type is only stored for getType and plays no part in resolving resources.
     */
    public AccountButtonStyle(Context context, int type, String action, String accountModuleName) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(accountModuleName, "accountModuleName");
        this.context = context;
        this.type = type;
        this.action = action;
        this.accountModuleName = accountModuleName;
        // The field initializers for defaultAccount and validRange run right after super().
        // context, action and accountModuleName are assigned above this line. All of these must be
        // set before the resolve calls, which read them.
        this.icon = resolveIcon("omni_%s_account_icon");
        this.iconContainerBgColor = resolveColor("omni_%s_account_icon_container_bg_color");
        this.text = resolveText("omni_%s_with_%s_account_text");
        this.textSize = resolveTextSize("omni_%s_account_text_size");
        this.textColor = resolveColor("omni_%s_account_text_color");
        this.bgColor = resolveColor("omni_%s_account_bg_color");    
    }
}

/*
 * Name-first wrappers that forward to ResourceUtils, swapping the argument order so the resource
 * name comes before the Context, and resolve names against the context's package at call time.
 * getPrefixedString is the one method with its own logic: it builds a string resource name from a
 * prefix and a number and swallows every failure.
 */
package app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceExtensionsKt {
    public static final int getColor(String name, Context context) {
        return ResourceUtils.INSTANCE.getColor(context, name);
    }

    public static final int getColorId(String name, Context context) {
        return ResourceUtils.INSTANCE.getColorId(context, name);
    }

    public static final float getDimen(String name, Context context) {
        return ResourceUtils.INSTANCE.getDimen(context, name);
    }

    public static final int getDimenId(String name, Context context) {
        return ResourceUtils.INSTANCE.getDimenId(context, name);
    }

    public static final Drawable getDrawable(String name, Context context) {
        return ResourceUtils.INSTANCE.getDrawable(context, name);
    }

    public static final int getDrawableId(String name, Context context) {
        return ResourceUtils.INSTANCE.getDrawableId(context, name);
    }

    public static final String getPrefixedString(int value, String errorNamePrefix) {
        // Starts empty so a failed lookup yields "" rather than null or a thrown exception.
        String result = "";
        try {
            // Prefix "err" with value 404 looks up the string resource named "err_404", using
            // ContextManager's shared context.
            result = getString(errorNamePrefix + "_" + value, ContextManager.getInstance().getContext());
        } catch (Exception ex) {
            SdkUtilsKt.printDebugStackTrace(ex);
        } catch (Error error) {
            SdkUtilsKt.printDebugStackTrace(error);
        }
        return result;
    }

    public static final int getId(String name, Context context) {
        return ResourceUtils.INSTANCE.getId(context, name);
    }

    public static final int getInt(String name, Context context) {
        return ResourceUtils.INSTANCE.getInt(context, name);
    }

    public static final int getLayoutId(String name, Context context) {
        return ResourceUtils.INSTANCE.getLayoutId(context, name);
    }

    public static final String getString(String name, Context context) {
        return ResourceUtils.INSTANCE.getString(context, name);
    }

    public static final int getStringId(String name, Context context) {
        return ResourceUtils.INSTANCE.getStringId(context, name);
    }

    public static final int getStyleId(String name, Context context) {
        return ResourceUtils.INSTANCE.getStyleId(context, name);
    }
}

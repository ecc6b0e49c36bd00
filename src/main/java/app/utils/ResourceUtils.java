package app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Utility for resources.
 */
public final class ResourceUtils {
    public static final ResourceUtils INSTANCE = new ResourceUtils();

    /**
     * Get color with name.
     *
     * @param context Current context.
     * @param name    Color name.
     * @return Color with input name.
     */
    public static int getColor(Context context, String name) {
        // The name is resolved to an id at runtime first. A missing color gives id 0, and the
        // lookup then throws Resources.NotFoundException.
        return ContextCompat.getColor(context, getResourceId(context, name, "color"));
    }

    /**
     * Get color ID with name.
     *
     * @param context Current context.
     * @param name    Color name.
     * @return Color ID with input name.
     */
    public static int getColorId(Context context, String name) {
        // Returns 0 when no color has this name.
        return getResourceId(context, name, "color");
    }

    /**
     * Get dimen with input name.
     *
     * @param context Current context.
     * @param name    Dimen value's name.
     * @return Dimen with input name.
     */
    public static float getDimen(Context context, String name) {
        // getDimension returns pixels scaled for the current display metrics, as an unrounded
        // float. It throws for an unknown name.
        return context.getResources().getDimension(getResourceId(context, name, "dimen"));
    }

    /**
     * Get dimen ID with input name.
     *
     * @param context Current context.
     * @param name    Dimen's name.
     * @return Dimen ID with input name.
     */
    public static int getDimenId(Context context, String name) {
        return getResourceId(context, name, "dimen");
    }

    /**
     * Get drawable with name.
     *
     * @param context Current context.
     * @param name    Drawable name.
     * @return Drawable with input name.
     */
    public static Drawable getDrawable(Context context, String name) {
        // Goes through getDrawableId, so an unknown name gives id 0 and the lookup throws.
        return ContextCompat.getDrawable(context, getDrawableId(context, name));
    }

    /**
     * Get drawable ID with name.
     *
     * @param context Current context.
     * @param name    Drawable name.
     * @return Drawable ID with input name.
     */
    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    /**
     * Get ID with name.
     *
     * @param context Current context.
     * @param name    Resource name.
     * @return Resource ID with input name.
     */
    public static int getId(Context context, String name) {
        // Looks up the "id" type, such as view ids declared in layouts. Returns 0 if absent.
        return getResourceId(context, name, "id");
    }

    /**
     * Get resource ID with name.
     * @param context Current context.
     * @param name Resource name.
     * @param defType type of resource
     * @return Resource ID with input name.
     */
    public static int getResourceId(Context context, String name, String defType) {
        // Looks up by name within this context's own package. getIdentifier returns 0 when nothing
        // matches, so the getters that return an id pass 0 through unchanged.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * Get int with input name.
     *
     * @param context Current context.
     * @param name    Int value's name.
     * @return Int with input name.
     */
    public static int getInt(Context context, String name) {
        // An unknown name gives id 0, and getInteger then throws rather than returning a default.
        return context.getResources().getInteger(getResourceId(context, name, "integer"));
    }

    /**
     * Get layout ID with name.
     *
     * @param context Current context.
     * @param name    Layout name.
     * @return Layout ID with input name.
     */
    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    /**
     * Get navigation ID with name.
     *
     * @param context Current context.
     * @param name    Navigation name.
     * @return Navigation ID with input name.
     */
    public static int getNavigationId(Context context, String name) {
        return getResourceId(context, name, "navigation");
    }

    /**
     * Get String with input name.
     *
     * @param context Current context.
     * @param name    String value's name.
     * @return String with input name.
     */
    public static String getString(Context context, String name) {
        // A missing name throws instead of returning null or an empty string.
        return context.getResources().getString(getResourceId(context, name, "string"));
    }

    /**
     * Get stringID with input name.
     *
     * @param context Current context.
     * @param name    String value's name.
     * @return String ID with input name.
     */
    public static int getStringId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    /**
     * Get style ID with name.
     *
     * @param context Current context.
     * @param name    Style name.
     * @return Style ID with input name.
     */
    public static int getStyleId(Context context, String name) {
        return getResourceId(context, name, "style");
    }
}

/*
 * Top-level helpers that forward to the ImageUtils.instance singleton to take screenshots, load
 * images and save bitmaps, plus a plain String-to-Uri parse. The continuation-taking functions
 * return whatever their delegate returns.
 */
package app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageUtilsKt {
    @Nullable
    public static final Object captureActivity(@NotNull Activity activity, @NotNull Continuation<? super Bitmap> continuation) {
        // Calls screenshot$default with mask 2, so its second argument takes its default.
        return i.a.f3.g_2.l(ImageUtils.screenshot$default(ImageUtils.instance, activity, null, 2, null), continuation);
    }

    @Nullable
    public static final Object loadBitmap(@NotNull String url, @NotNull Continuation<? super Bitmap> continuation) {
        return ImageUtils.instance.fetchImage(url, continuation);
    }

    @NotNull
    public static final Uri bitmapToUri(@NotNull Bitmap bitmap, @NotNull Context context, @NotNull String title) {
        return ImageUtils.instance.saveToGallery(context, bitmap, title);
    }

    @NotNull
    public static final Uri stringToUri(@NotNull String text) {
        Uri uri = Uri.parse(text);
        return uri;
    }

    public static Uri bitmapToUri$default(Bitmap bitmap, Context context, String title, int mask, Object marker) {
        if ((mask & 2) != 0) {
            // An omitted title becomes the current epoch-millisecond count written as decimal
            // text.
            title = String.valueOf(System.currentTimeMillis());
        }
        return bitmapToUri(bitmap, context, title);
    }
}

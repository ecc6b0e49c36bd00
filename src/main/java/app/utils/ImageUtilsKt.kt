/*
 * Wraps ImageUtils for Kotlin callers: screenshot and image fetch become suspend calls, a gallery
 * save becomes a Bitmap extension, and text parses straight into a Uri.
 */
@file:JvmName("ImageUtilsKt")

package app.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.flow.first

/**
 * Suspends until the screenshot flow emits its first value; first() throws if the flow completes
 * without emitting one.
 */
suspend fun captureActivity(activity: Activity): Bitmap? = ImageUtils.screenshot(activity).first()

suspend fun loadBitmap(url: String): Bitmap? = ImageUtils.fetchImage(url)

@JvmName("loadBitmapFrom")
suspend fun String.loadBitmap(): Bitmap? = ImageUtils.fetchImage(this)

// An omitted title becomes the current epoch-millisecond count written as decimal text.
fun Bitmap.bitmapToUri(context: Context, title: String = System.currentTimeMillis().toString()): Uri? =
    ImageUtils.saveToGallery(context, this, title)

fun String.stringToUri(): Uri = Uri.parse(this)

/*
 * Takes screenshots of an Activity window, downloads and decodes remote images, and saves bitmaps
 * as PNG entries in the shared image MediaStore. The object keeps no state between calls, so each
 * function stands alone. screenshot uses PixelCopy on Oreo and later and falls back to
 * captureScreen's drawing-cache copy on older releases. fetchImage does its network and decoding
 * work on the IO dispatcher and returns null on any failure.
 */
package app.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.format.DateUtils.DAY_IN_MILLIS
import android.view.PixelCopy
import app.image.network.HttpClient
import app.net.manager.HttpApi
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

object ImageUtils {

    /**
     * Copies the decor view's drawing cache and crops off the status bar, using the top of the
     * visible display frame as its height. For example, a 2000-pixel-high display with frame.top
     * 80 gives a bitmap that starts at y=80 and is 1920 pixels high.
     */
    fun captureScreen(activity: Activity): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            activity.apply {
                val decorView = window.decorView
                decorView.isDrawingCacheEnabled = true
                decorView.buildDrawingCache()
                // Because apply is inline, this return exits captureScreen itself with null.
                val drawingCache = decorView.drawingCache ?: return null
                val frame = Rect()
                decorView.getWindowVisibleDisplayFrame(frame)
                val statusBarHeight = frame.top
                val defaultDisplay = windowManager.defaultDisplay
                bitmap = Bitmap.createBitmap(
                    drawingCache, 0, statusBarHeight, defaultDisplay.width, defaultDisplay.height - statusBarHeight
                )

                Logger.logVerbose("ImageUtils# ", "screenshot bitmap isNull ${bitmap == null}")

                // The cache is released only after the cropped bitmap has been built from it.
                decorView.isDrawingCacheEnabled = false
                decorView.destroyDrawingCache()
            }
        } catch (ex: Exception) {
            // The result keeps whatever bitmap held when the exception was thrown, which is null
            // if createBitmap had not yet returned.
            Logger.logVerbose("ImageUtils# ", ex.toString())
        }

        return bitmap
    }

    /**
     * Emits one bitmap, or null, and then stays open until the collector cancels. A dead activity
     * gets null and the flow closes right away.
     */
    fun screenshot(activity: Activity, type: Bitmap.Config = Bitmap.Config.ARGB_8888): Flow<Bitmap?> =
        callbackFlow {
            if (!ActivityUtils.isActivityAlive(activity)) {
                offer(null)
                close()
                return@callbackFlow
            }
            val window = activity.window
            // The rect covers the whole decor view, status bar included, unlike captureScreen.
            val rect = Rect(0, 0, window.decorView.width, window.decorView.height)
            if (VersionUtils.isAtLeastOreo()) {
                val bitmap = Bitmap.createBitmap(rect.width(), rect.height(), type)
                Logger.logVerbose("ImageUtils# ", "screenshot PixelCopy bitmap $bitmap")
                // PixelCopy fills the bitmap asynchronously, and the callback is posted to the
                // main looper. The bitmap is emitted only on SUCCESS, and every other result code
                // emits null.
                PixelCopy.request(window, rect, bitmap, { copyResult ->
                    Logger.logVerbose(
                        "ImageUtils# ", "screenshot PixelCopy copyResult isSuccess " +
                                "${copyResult == PixelCopy.SUCCESS}"
                    )
                    if (copyResult == PixelCopy.SUCCESS) {
                        offer(bitmap)
                    } else {
                        Logger.logVerbose(
                            "ImageUtils# ", "screenshot PixelCopy copyResult onFailure $copyResult"
                        )
                        offer(null)
                    }
                }, Handler(Looper.getMainLooper()))
            } else {
                offer(captureScreen(activity))
            }

            // This suspends the producer until the flow is closed or the collector stops, then
            // runs the block.
            awaitClose {
                Logger.logVerbose("ImageUtils# ", "wait screenshot")
                cancel("screenshot fail")
            }
        }

    /**
     * Builds a client for the given url and issues a raw GET on its extraUrl, then decodes the
     * response body stream into a bitmap. A thrown request, an unsuccessful response, an empty
     * body or undecodable bytes each yield null.
     */
    suspend fun fetchImage(url: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            val builder = HttpClient().newBuilder()
            builder.setCustomUrl(url)
            val httpClient = builder.build()
            val response: Response<ResponseBody>
            try {
                response = httpClient.createRetrofit(
                    httpClient.createOkHttpClient(httpClient.interceptors)
                ).create(HttpApi::class.java).getRaw(
                    httpClient.extraUrl
                )
            } catch (e: Exception) {
                e.printDebugStackTrace()
                return@withContext null
            }
            return@withContext try {
                if (httpClient.isSuccessful(response)) {
                    val body = response.body()
                    if (body != null) {
                        val inputStream = body.byteStream()
                        // BitmapFactory returns null rather than throwing when the bytes are not a
                        // decodable image.
                        val bitmap = BitmapFactory.decodeStream(inputStream)
                        FileUtils.closeStream(inputStream)
                        bitmap
                    } else {
                        null
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printDebugStackTrace()
                null
            }
        }
    }

    /**
     * Inserts a MediaStore row, writes the bitmap into it as PNG and returns the row's Uri, or
     * null if any step fails.
     */
    fun saveToGallery(context: Context, bitmap: Bitmap, title: String): Uri? {
        val currentTimeMillis = System.currentTimeMillis()
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        // MediaStore date columns are in seconds, so integer division drops the milliseconds: 5999
        // ms becomes 5.
        values.put(MediaStore.Images.Media.DATE_ADDED, currentTimeMillis / 1000)
        values.put(MediaStore.Images.Media.DATE_MODIFIED, currentTimeMillis / 1000)
        if (VersionUtils.isAtLeastQ()) {
            // On Q and later the row expires one day from now and stays pending, hidden from other
            // apps, until the write finishes.
            values.put(MediaStore.Images.Media.DATE_EXPIRES, (currentTimeMillis + DAY_IN_MILLIS) / 1000)
            values.put(MediaStore.Images.Media.IS_PENDING, true)
            Logger.logTrace("ImageUtils# ", "Version-Q")
        }
        val resolver = context.contentResolver
        val insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        try {
            // A false result from compress is turned into an IOException so the row is removed
            // below.
            resolver.openOutputStream(insertUri!!).use {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) {
                    Logger.logVerbose("ImageUtils# ", "Failed to compress")
                    throw IOException("Failed to compress")
                }
            }
            // Clearing the values first means the update changes only IS_PENDING.
            values.clear()
            if (VersionUtils.isAtLeastQ()) {
                values.put(MediaStore.Images.Media.IS_PENDING, false)
                resolver.update(insertUri, values, null, null)
            }
        } catch (e: IOException) {
            // Removes the half-written row so a failed write leaves no entry behind, and gives no
            // Uri for it.
            resolver.delete(insertUri!!, null, null)
            e.printDebugStackTrace()
            return null
        } catch (e: Exception) {
            // This also catches the NullPointerException raised when insert returned null, in
            // which case there is no row to delete.
            insertUri?.let { resolver.delete(it, null, null) }
            e.printDebugStackTrace()
            return null
        }
        return insertUri
    }
}

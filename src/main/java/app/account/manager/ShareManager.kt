/*
 * Routes a share request either to a separate share entry activity when several platforms are
 * named, or to one platform on an IO coroutine. That coroutine first turns a screenshot or a local
 * image into a content URI and writes it back into shareParam.imageUri. It then tries, in order, a
 * plugin registered under the platform name, the current channel if it supports a share mode, and
 * finally an ACTION_SEND intent. The activity and callback references are shared state, set only
 * on the multi-platform path and replaced by each such call. The single instance comes from the
 * companion object.
 */
package app.account.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.FileProvider
import g.e.a.a.c.callback.ErrorCallback
import g.e.a.a.c.channel.BaseChannel
import g.e.a.a.c.channel.ChannelManager
import sdk.config.IntegrationMode
import sdk.config.StateCodes
import sdk.plugin.base.PluginManager
import app.share.model.ImageType
import app.share.model.ShareParam
import app.share.model.ShareType
import app.utils.ActivityUtils
import app.utils.AppUtils
import app.utils.Logger
import app.utils.bitmapToUri
import app.utils.captureActivity
import app.utils.loadBitmap
import app.utils.startSafeActivity
import app.utils.stringToUri
import com.velberia.shiyou.omnisdk.project.ui.OmniShareEntryActivity
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "ShareManager# "

class ShareManager private constructor() {
    /**
     * Set only on the multi-platform path, for the share entry activity to read back and clear.
     * The activity is held weakly; the callback is held until then, since it may be an object
     * that nothing else holds.
     */
    var callbackRef: AtomicReference<ErrorCallback>? = null
        private set
    /**
     * Replaced together with callbackRef by each multi-platform share, so only the latest caller's
     * activity and callback are kept.
     */
    var activityRef: WeakReference<Activity>? = null
        private set

    /**
     * With no resolved activity name, the intent gets no package or class, so the system resolves
     * it from ACTION_SEND and the MIME type the caller sets afterwards.
     */
    private fun configureShareIntent(intent: Intent, activityName: String?, packageName: String, title: String) {
        intent.action = Intent.ACTION_SEND
        activityName?.let {
            intent.setPackage(packageName)
            intent.setClassName(packageName, it)
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
    }

    private fun isShareChannel(channel: BaseChannel): Boolean {
        // True when the channel supports either the integrated or the singleton share mode; only
        // such a channel is used before falling back to a system intent.
        return channel.isSupported(IntegrationMode.INTEGRATED_SHARE.name) || channel.isSupported(IntegrationMode.SINGLETON_SHARE.name)
    }

    private fun isLocalShare(imageType: ImageType): Boolean {
        return imageType == ImageType.LOCAL
    }
    private fun isNetworkShare(imageType: ImageType): Boolean {
        return imageType == ImageType.NETWORK
    }
    private fun isScreenshotShare(imageType: ImageType): Boolean {
        return imageType == ImageType.SCREENSHOT
    }

    /**
     * share to channel or channel-SDK
     */
    fun share(activity: Activity, platform: String, shareParam: ShareParam, callback: ErrorCallback) {
        Logger.logDebug(TAG, "start to share [ Platform($platform) , $shareParam ]")
        // A comma marks several platforms: "a,b" becomes the list [a, b] sent to the entry
        // activity, while a name without a comma is shared directly.
        if (platform.contains(",")) {
            // several platforms: hand them to the share entry activity
            activityRef  = WeakReference(activity)
            callbackRef  = AtomicReference(callback)
            val shareIntent = Intent(activity, OmniShareEntryActivity::class.java)
            if (platform.isNotBlank()) {
                val bundle = Bundle()
                val platformList = ArrayList(platform.split(","))
                bundle.putStringArrayList("share_platform_key", platformList)
                bundle.putSerializable("share_param_key", shareParam)
                shareIntent.putExtra("share_bundle_key", bundle)
            }
            activity.startSafeActivity(shareIntent)
        } else {
            shareWithCoroutine(activity, platform, shareParam, callback)
        }
    }

    fun shareWithCoroutine(activity: Activity, platform: String, shareParam: ShareParam, callback: ErrorCallback) {
        // The scope is new and not tied to the activity's lifecycle, so the errors reported here
        // and by shareSystemIntent arrive on an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            Logger.logInfo(TAG, "platform: $platform , ${shareParam.toString()}")
            // Step 1. prepare the image uri of a screenshot or a local image
            if (shareParam.type == ShareType.IMAGE) {
                if (isScreenshotShare(shareParam.imageType)) {
                    // The storage permission is checked before capturing, and a missing permission
                    // ends the share with socialState15, the same code used for network images in
                    // shareSystemIntent.
                    if (!StoragePermissionChecker.instance.hasStoragePermission(activity)) {
                        Logger.logError(TAG, "${shareParam.toString()}.imageUri no write_external_storage permission")
                        callback.onError(StateCodes.socialState15())
                        return@launch
                    }
                    Logger.logDebug(TAG, "start to do screenshot")
                    val uri = captureActivity(activity)?.bitmapToUri(activity)
                    // orEmpty keeps imageUri non-null when the capture or the save yields no URI;
                    // later steps read this field instead of the bitmap.
                    shareParam.imageUri = uri?.toString().orEmpty()
                } else if (isLocalShare(shareParam.imageType)) {
                    // Here imageUri still holds a file path; after this branch it holds the
                    // content URI string that the plugin, the channel or shareSystemIntent will
                    // read.
                    val localImageFile = File(shareParam.imageUri)
                    Logger.logDebug(TAG, "local image ${localImageFile.path}, exists: ${localImageFile.exists()}")
                    // The authority must match the provider declared for
                    // "<package>.FILE_PROVIDER". FileProvider throws for files outside its
                    // configured paths; that share fails.
                    val uri: Uri = try {
                        FileProvider.getUriForFile(
                            activity,
                            activity.packageName+".FILE_PROVIDER",
                            localImageFile
                        )
                    } catch (e: IllegalArgumentException) {
                        Logger.logError(TAG, "${localImageFile.path} is outside the file provider's paths")
                        callback.onError(StateCodes.socialState10())
                        return@launch
                    }
                    shareParam.imageUri = uri.toString()
                }
            }
            // Step 2. do share
            when (platform) {
                "system" -> {
                    // use Android system intent share
                    shareSystemIntent(activity, platform, shareParam, callback)
                }
                "line" -> {
                    // system intent share aimed at the LINE app
                    shareSystemIntent(activity, "jp.naver.line.android", shareParam, callback)
                }
                else -> {
                    // A plugin registered under the platform name wins. Without one, a
                    // share-capable current channel is tried, and otherwise the platform string is
                    // passed on as the package for a system intent.
                    val plugin = PluginManager.getInstance().getPlugin(platform)
                    if (plugin != null) {
                        Logger.logTrace(TAG, "$platform-plugin-share start")
                        plugin.share(activity, shareParam, callback)
                    } else {
                        val shareChannel: BaseChannel? = ChannelManager.getInstance().getCurrentChannel()
                        if (shareChannel != null && isShareChannel(shareChannel)) {
                            Logger.logTrace(TAG, "channel-share start")
                            shareChannel.share(activity, shareParam, callback)
                        } else {
                            shareSystemIntent(activity, platform, shareParam, callback)
                        }
                    }
                }
            }
        }
    }

    private fun resolveActivityName(context: Context?, platform: String?): String? =
        AppUtils.instance.findResolveInfo(context, platform)?.activityInfo?.name

    private fun shareSystemIntent(activity: Activity, platform: String, shareParam: ShareParam, callback: ErrorCallback) {
        // Only network images are checked here, because they are loaded and saved through
        // bitmapToUri below; screenshots were already checked in shareWithCoroutine.
        if (isNetworkShare(shareParam.imageType) && !StoragePermissionChecker.instance.hasStoragePermission(activity)) {
            callback.onError(StateCodes.socialState15())
            return
        }
        Logger.logTrace(TAG, "shareSystemIntent start, ShareType: ${shareParam.type}")

        // Resolved once and used for both the link intent and the image intent; null leaves the
        // intent implicit.
        val activityName = resolveActivityName(activity, platform)
        when(shareParam.type) {
            ShareType.LINK -> {
                val shareIntent = Intent()
                configureShareIntent(shareIntent, activityName, platform, shareParam.title)
                // Description and link are joined with "#", so description "Hi" and link "x" give
                // the text "Hi#x".
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareParam.description + "#" + shareParam.link)
                shareIntent.type = "text/plain"
                ActivityUtils.startActivitySafely(activity, shareIntent)
                // Success is reported once the intent has been handed to startActivitySafely, not
                // after the target app finishes.
                callback.onSuccess()
            }
            ShareType.IMAGE -> {
                // A nested coroutine, so shareSystemIntent returns before the image intent is
                // started and the callback fires later.
                CoroutineScope(Dispatchers.IO).launch {
                    var imageUri: Uri ?= null
                    when (shareParam.imageType) {
                        // Network images are downloaded to a bitmap and saved to get a URI;
                        // screenshot and local images only parse the URI string that Step 1
                        // stored.
                        ImageType.NETWORK -> imageUri = shareParam.imageUri.loadBitmap()?.bitmapToUri(activity)
                        ImageType.SCREENSHOT, ImageType.LOCAL -> imageUri = shareParam.imageUri.stringToUri()
                        // NO leaves imageUri null, so EXTRA_STREAM carries no image and only the
                        // description is sent.
                        ImageType.NO -> {}
                    }

                    val shareIntent = Intent()
                    configureShareIntent(shareIntent, activityName, platform, shareParam.title)
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareParam.description)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                    shareIntent.type = "image/*"
                    ActivityUtils.startActivitySafely(activity, shareIntent)
                    callback.onSuccess()
                }
            }
            else -> {
                // Any share type other than LINK or IMAGE ends with error code 1600.
                callback.onError(Pair(1600, "no share type"))
            }
        }
    }

    companion object {
        val instance = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = ShareManager()
    }
}

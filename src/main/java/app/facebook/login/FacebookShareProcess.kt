/*
 * Shares a link or a single photo to Facebook through the SDK's ShareDialog and reports the
 * outcome to one LoginCallback<String>. share stores the callback, creates the dialog and
 * registers its result listener, then picks a content builder by share type. Each builder either
 * shows the dialog or reports a failure itself. Dialog results come back through onCancelled,
 * onSucceeded or onFailed, and each of these forwards to the stored callback.
 */
package app.facebook.login

import android.app.Activity
import android.net.Uri
import sdk.config.StateCodes
import app.share.model.ShareParam
import app.share.model.ShareType
import app.share.model.ImageType
import app.utils.Logger
import app.utils.loadBitmap
import app.utils.stringToUri
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FacebookShareProcess(
        private val activity: Activity,
        private val shareParam: ShareParam
) {
    private val TAG = "FacebookShareProcess# "
    lateinit var shareDialog: ShareDialog
    /**
     * Set only by share; the private handlers read it, so share must run before any result can be
     * reported.
     */
    lateinit var shareCallback: LoginCallback<String>

    private fun onCancelled() {
        Logger.logError(TAG, "share cancelled")
        shareCallback.onCancel()
    }

    private fun onFailed(code: Int, message: String?) {
        Logger.logError(TAG, "failed to share with facebook => [code = $code ,message = $message]")

        // Known share codes are passed through; anything else is reported as a generic failure
        val codes = ResultCodes.instance
        // Matches the code against the first element of each known pair and returns that whole
        // pair, so the message argument is only logged. For example, a code equal to
        // getSocialCode12().first yields getSocialCode12(); an unmatched code yields state500.
        val result = when (code) {
            codes.getSocialCode10().first -> {
                codes.getSocialCode10()
            }
            codes.getSocialCode12().first -> {
                codes.getSocialCode12()
            }
            codes.getSocialCode11().first -> {
                codes.getSocialCode11()
            }
            else -> {
                StateCodes.state500()
            }
        }
        shareCallback.onError(result)
    }

    private fun onSucceeded(postId: String) {
        Logger.logTrace(TAG, "share successfully, postId = $postId")
        shareCallback.onSuccess(postId)
    }

    fun share(callback: LoginCallback<String>) {
        // Stored before anything else because every failure path below, including synchronous
        // ones, calls onFailed, which reads shareCallback.
        shareCallback = callback
        // Runs for every type, so the dialog is created and registered even when GROUP_LINK fails
        // right away.
        showShareDialog()
        when (shareParam.type) {
            ShareType.LINK -> {
                shareLinkContent()
            }
            ShareType.IMAGE -> {
                shareImageContent()
            }
            ShareType.GROUP_LINK -> {
                Logger.logWarning(TAG, "facebook no support GROUP_LINK")
                val failure = ResultCodes.instance.getSocialCode12()
                onFailed(failure.first, failure.second)
            }
        }
    }

    private fun showShareDialog() {
        shareDialog = ShareDialog(activity)
        shareDialog.registerCallback(
                FacebookLogin.getInstance().getCallbackManager(),
                object : FacebookCallback<Sharer.Result> {
                    override fun onCancel() {
                        onCancelled()
                    }

                    override fun onSuccess(result: Sharer.Result?) {
                        // A null result or postId is reported as the literal "success".
                        onSucceeded(result?.postId ?: "success")
                    }

                    override fun onError(error: FacebookException?) {
                        // Every SDK error maps to social code 10; the exception message reaches
                        // only the log.
                        val code = ResultCodes.instance.getSocialCode10()
                        onFailed(code.first, error?.message)
                    }
                })
    }

    private fun shareImageContent() {
        if (ShareDialog.canShow(SharePhotoContent::class.java)) {

            // The photo is built inside a coroutine on the main dispatcher, so share returns
            // before the dialog shows or a failure is reported.
            CoroutineScope(Dispatchers.Main).launch {
                val photo = SharePhoto.Builder().also {
                    // NETWORK images are loaded into a bitmap first; any other type is passed as a
                    // URI through stringToUri.
                    if (shareParam.imageType == ImageType.NETWORK) {
                        val bitmap = loadBitmap(shareParam.imageUri)
                        it.setBitmap(bitmap)
                    } else {
                        it.setImageUrl(shareParam.imageUri.stringToUri())
                    }
                }.build()

                Logger.logInfo(TAG, "photo, bitmap :${photo.bitmap}, imageUrl :${photo.imageUrl}")

                // Neither source was set, so code 11 is reported instead of showing empty content.
                if (photo.bitmap == null && photo.imageUrl == null) {
                    val failure = ResultCodes.instance.getSocialCode11()
                    onFailed(failure.first, failure.second)
                }else{
                    val content = SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build()
                    shareDialog.show(content)
                }

            }

        } else {
            // The dialog cannot show photo content here, so code 12 is reported.
            val failure = ResultCodes.instance.getSocialCode12()
            onFailed(failure.first, failure.second)
        }
    }

    private fun shareLinkContent() {
        Logger.logInfo(TAG, "shareLinkContent() called")

        if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            val shareLink = shareParam.link

            // Empty or whitespace-only links report code 11 before Uri.parse is reached.
            if (shareLink.isBlank()) {

                val failure = ResultCodes.instance.getSocialCode11()
                onFailed(failure.first, failure.second)

            } else {
                val shareLinkContent = ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareLink))
                        .build()

                shareDialog.show(shareLinkContent)
            }

        } else {
            val failure = ResultCodes.instance.getSocialCode12()
            onFailed(failure.first, failure.second)
        }
    }
}

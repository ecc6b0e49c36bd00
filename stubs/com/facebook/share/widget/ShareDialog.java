/*
 * Stand-in for the Facebook SDK's ShareDialog. show starts an Intent (action ACTION_SHARE, this
 * app's package; extras "link" for a link, string list "photos" with each photo's image URL or
 * "bitmap:WIDTHxHEIGHT") for result with CallbackManagerImpl.SHARE_REQUEST_CODE. The host answers
 * through CallbackManager.onActivityResult: RESULT_OK shares the content and reports a post id
 * made from it (or the string extra "post_id" when given); a string extra "error" fails; anything
 * else cancels.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

public class ShareDialog {
    static final String ACTION_SHARE = "com.facebook.share.STAND_IN_SHARE";

    private final Activity activity;
    private volatile ShareContent shownContent;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** The stand-in shares links and photos. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        // In this stub the answer depends on the content type alone; the SDK's canShow also checks
        // whether the app or a web dialog can present that type on the device.
        return ShareLinkContent.class.isAssignableFrom(contentType)
                || SharePhotoContent.class.isAssignableFrom(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("The CallbackManager must come from CallbackManager.Factory.create()");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        ShareContent content = shownContent;
                        shownContent = null;
                        String error = data == null ? null : data.getStringExtra("error");
                        String postId = data == null ? null : data.getStringExtra("post_id");
                        if (error != null) {
                            callback.onError(new FacebookException(error));
                        } else if (resultCode != Activity.RESULT_OK || content == null) {
                            callback.onCancel();
                        } else {
                            callback.onSuccess(new Sharer.Result(postId != null ? postId : postIdFor(content)));
                        }
                        return true;
                    }
                });
    }

    public void show(ShareContent content) {
        shownContent = content;
        Intent intent = new Intent(ACTION_SHARE).setPackage(activity.getPackageName());
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            intent.putExtra("link", link.getContentUrl() == null ? null : link.getContentUrl().toString());
        } else if (content instanceof SharePhotoContent) {
            intent.putStringArrayListExtra("photos", describePhotos((SharePhotoContent) content));
        }
        activity.startActivityForResult(intent, CallbackManagerImpl.SHARE_REQUEST_CODE);
    }

    private static ArrayList<String> describePhotos(SharePhotoContent content) {
        ArrayList<String> photos = new ArrayList<>();
        for (SharePhoto photo : content.getPhotos()) {
            Bitmap bitmap = photo.getBitmap();
            photos.add(photo.getImageUrl() != null ? photo.getImageUrl().toString()
                    : bitmap != null ? "bitmap:" + bitmap.getWidth() + "x" + bitmap.getHeight() : "");
        }
        return photos;
    }

    /** "<user id>_<digest of the content and the time>", the user being the one logged in. */
    private static String postIdFor(ShareContent content) {
        String described = content instanceof ShareLinkContent
                ? String.valueOf(((ShareLinkContent) content).getContentUrl())
                : content instanceof SharePhotoContent ? describePhotos((SharePhotoContent) content).toString() : "";
        AccessToken token = AccessToken.getCurrentAccessToken();
        String owner = token != null ? token.getUserId() : "anonymous";
        String digest = UUID.nameUUIDFromBytes((described + "@" + System.currentTimeMillis())
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        return owner + "_" + digest;
    }
}

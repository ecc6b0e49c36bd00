/*
 * Builds the comma-separated field lists requested for a user and their friends from SdkInfo
 * config, and parses the returned profile JSON into FriendInfo or SocialInfo. getFriendFields and
 * getSocialFields always start with "id,name" and append configured fields. The parsers read id
 * and name with optString, and the picture size and URL from picture.data. Any JSONException is
 * logged and turned into null. The SdkInfo extensions at the end supply the config strings.
 */
package app.facebook.login

import app.share.model.FriendInfo
import app.share.model.SocialInfo
import app.utils.printDebugStackTrace
import app.utils.toSafeInt
import org.json.JSONException
import org.json.JSONObject
import sdk.config.SdkInfo

fun parseFriendUser(jsonObject: JSONObject): FriendInfo? {
    return try {
        val uid = jsonObject.optString("id")
        val name = jsonObject.optString("name")

        // getJSONObject throws JSONException when "picture" is not an object, which makes the
        // whole parse return null.
        var picture: JSONObject? = null
        if (jsonObject.has("picture")) {
            picture = jsonObject.getJSONObject("picture")
        }

        var height = ""
        var url = ""
        var width = ""

        if (picture != null && picture.has("data")) {
            val data = picture.getJSONObject("data")
            if (data.has("url")) {
                url = data.optString("url")
            }
            if (data.has("height")) {
                // getString coerces numbers, so a height of 50 becomes "50" before toSafeInt
                // converts it back.
                height = data.getString("height")
            }
            if (data.has("width")) {
                width = data.getString("width")
            }
        }

        FriendInfo(uid, url, height.toSafeInt(), width.toSafeInt(), name)
    } catch (e: JSONException) {
        printDebugStackTrace(e)
        null
    }

}

fun hasGenderField(): Boolean {
    val socialInfoConfig = SdkInfo.INSTANCE.getSocialInfoConfig()
    // This is a substring test on the raw config, so any entry containing the text "gender"
    // matches.
    return socialInfoConfig.isNotEmpty() && socialInfoConfig.contains("gender")
}

fun getFriendFields(): String {
    var fields = "id,name"
    val friendInfoConfig = SdkInfo.INSTANCE.getFriendInfoConfig()
    if (!friendInfoConfig.isEmpty()) {
        // Config entries are appended verbatim; for example, "picture" yields "id,name,picture".
        fields = "$fields,$friendInfoConfig"
    }
    return fields
}

fun getSocialFields(): String {
    var fields = "id,name"
    val socialInfoConfig = SdkInfo.INSTANCE.getSocialInfoConfig()
    if (!socialInfoConfig.isEmpty()) {
        val builder = StringBuilder()
        builder.append("id,name")
        // For example, "picture,gender" becomes "id,name,picture.type(large),gender"; only an
        // entry exactly equal to "picture" is rewritten.
        val infos = socialInfoConfig.split(",".toRegex()).toTypedArray()
        for (i in infos.indices) {
            var field = infos[i]
            // Request the large variant of the profile picture
            if ("picture" == field) {
                field = "picture.type(large)"
            }
            builder.append(",")
            builder.append(field)
        }
        fields = builder.toString()
    }

    return fields
}

fun parseProfile(jsonObject: JSONObject): SocialInfo? {
    return try {
        val uid = jsonObject.optString("id")
        val name = jsonObject.optString("name")

        var picture: JSONObject? = null
        if (jsonObject.has("picture")) {
            picture = jsonObject.getJSONObject("picture")
        }

        var height = ""
        var url = ""
        var width = ""

        if (picture != null && picture.has("data")) {
            val data = picture.getJSONObject("data")
            if (data.has("height")) {
                height = data.getString("height")
            }
            if (data.has("url")) {
                url = data.getString("url")
            }
            if (data.has("width")) {
                width = data.getString("width")
            }
        }

        // Gender stays empty when the profile omits it, for example when it was not requested.
        var gender = ""
        if (jsonObject.has("gender")) {
            gender = jsonObject.getString("gender")
        }

        SocialInfo(uid, url, height.toSafeInt(), width.toSafeInt(), gender, name)
    } catch (e: JSONException) {
        printDebugStackTrace(e)
        null
    }

}

fun SdkInfo.isNeedFriendInfo(): Boolean {
    // Kotlin's toBoolean yields true only for "true" in any letter case, so any other value counts
    // as false.
    return SdkInfo.getPropertyWithAlternates(
            "p_facebook_need_friend_info",
            "false",
            "OmniNeedFriendsInfo",
            "SgNeedFriendsInfo").toBoolean()
}

fun SdkInfo.getFriendInfoConfig(): String {
    // The empty default makes getFriendFields fall back to plain "id,name".
    return SdkInfo.getPropertyWithAlternates(
            "p_facebook_friend_info",
            "",
            "OmniFriendInfo",
            "SgFriendInfos")
}

fun SdkInfo.getSocialInfoConfig(): String {
    // The empty default makes getSocialFields return "id,name" and hasGenderField return false.
    return SdkInfo.getPropertyWithAlternates(
            "p_facebook_social_info",
            "",
            "OmniSocialInfo",
            "SgSocailInfos")
}

/*
 * Immutable friend entry read from JSON: an id, an image URL with its width and height, and a
 * nickname. With no no-argument constructor, code that builds one must supply all five values;
 * equality, hashing and toString cover all five.
 */
package app.share.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class FriendInfo {

    /**
     * The Java name differs from the JSON key "id", and toString prints it back under id.
     */
    @SerializedName("id")
    public final String friendId;
    @SerializedName("imageUrl")
    public final String imageUrl;
    @SerializedName("width")
    public final int width;
    @SerializedName("height")
    public final int height;
    @SerializedName("nickName")
    public final String nickName;

    public FriendInfo(String id, String imageUrl, int width, int height, String nickName) {
        this.friendId = id;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.nickName = nickName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof FriendInfo)) {
            return false;
        }

        final FriendInfo that = (FriendInfo) o;
        return Objects.equals(friendId, that.friendId) &&
                Objects.equals(imageUrl, that.imageUrl) &&
                width == that.width &&
                height == that.height &&
                Objects.equals(nickName, that.nickName);
    }

    @Override
    public int hashCode() {
        // Follows the equals order; entries differing only by width 100 versus 101 end 961 apart,
        // as that one unit is multiplied by 31 in the height step and again in the nickname step.
        int result = (friendId != null ? friendId.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + (nickName != null ? nickName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FriendInfo(" +
                "id=" + friendId +
                ", imageUrl=" + imageUrl +
                ", width=" + width +
                ", height=" + height +
                ", nickName=" + nickName +
                ")";
    }

}

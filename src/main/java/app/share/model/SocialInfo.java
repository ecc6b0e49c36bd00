/*
 * Holds a social profile record (an id, an image URL with its width and height, a gender and a
 * nickname), mapped by Gson under keys equal to the field names. Instances are immutable. equals
 * and hashCode compare all six fields, the strings in a null-safe way and the two sizes by value.
 */
package app.share.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class SocialInfo {
    @SerializedName("id")
    public final String id;
    @SerializedName("imageUrl")
    public final String imageUrl;
    @SerializedName("width")
    public final int width;
    @SerializedName("height")
    public final int height;
    @SerializedName("gender")
    public final String gender;
    @SerializedName("nickName")
    public final String nickName;

    /**
     * Stores the values without checks, so a width or height can be zero or negative and any
     * string can be null.
     */
    public SocialInfo(String id, String imageUrl, int width, int height, String gender, String nickName) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.gender = gender;
        this.nickName = nickName;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SocialInfo) {
                SocialInfo that = (SocialInfo) o;
                // The width and height take part in equality, so two records with the same id but
                // different image sizes are not equal.
                if (Objects.equals(id, that.id) && Objects.equals(imageUrl, that.imageUrl) && width == that.width
                        && height == that.height && Objects.equals(gender, that.gender)
                        && Objects.equals(nickName, that.nickName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String id = this.id;
        int hashCode = (id != null ? id.hashCode() : 0) * 31;
        String imageUrl = this.imageUrl;
        // The width and height are added to the 31-chain as raw ints, with no hashing step of
        // their own.
        int hashCode2 = (((hashCode + (imageUrl != null ? imageUrl.hashCode() : 0)) * 31 + width) * 31 + height) * 31;
        String gender = this.gender;
        int hashCode3 = (hashCode2 + (gender != null ? gender.hashCode() : 0)) * 31;
        String nickName = this.nickName;
        return hashCode3 + (nickName != null ? nickName.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SocialInfo(id=" + id + ", imageUrl=" + imageUrl + ", width=" + width + ", height=" + height
                + ", gender=" + gender + ", nickName=" + nickName + ")";
    }
}

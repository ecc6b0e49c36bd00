/*
 * Carries what one share needs: its kind, title, description, link, image source kind and image
 * location. Every field except imageUri is final. imageUri can be replaced through setImageUri
 * after construction, and equals and hashCode include it along with the other five fields.
 */
package app.share.model;

import java.io.Serializable;
import java.util.Objects;

public final class ShareParam implements Serializable {
    public final ShareType type;
    public final String title;
    public final String description;
    public final String link;
    public final ImageType imageType;
    /**
     * The only mutable field. Because the class is Serializable, its current value is written with
     * the instance.
     */
    public String imageUri;

    /**
     * Takes every value as given. Nothing ties imageType to imageUri, so an image type of NO with
     * a non-null URI is accepted.
     */
    public ShareParam(ShareType type, String title, String description, String link, ImageType imageType, String imageUri) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.link = link;
        this.imageType = imageType;
        this.imageUri = imageUri;
    }

    public final String getDescription() {
        return description;
    }

    public final ImageType getImageType() {
        return imageType;
    }

    public final String getImageUri() {
        return imageUri;
    }

    public final String getLink() {
        return link;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ShareParam) {
                ShareParam that = (ShareParam) o;
                // For the enum fields, Objects.equals reduces to an identity check. For every
                // field it treats two nulls as equal.
                if (Objects.equals(type, that.type) && Objects.equals(title, that.title)
                        && Objects.equals(description, that.description) && Objects.equals(link, that.link)
                        && Objects.equals(imageType, that.imageType) && Objects.equals(imageUri, that.imageUri)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final ShareType getType() {
        return type;
    }

    /**
     * Changing imageUri changes both equals and hashCode, so an instance must not be changed while
     * it is held as a key in a hash-based map or set.
     */
    public final void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    @Override
    public int hashCode() {
        ShareType type = this.type;
        int hashCode = (type != null ? type.hashCode() : 0) * 31;
        String title = this.title;
        int hashCode2 = (hashCode + (title != null ? title.hashCode() : 0)) * 31;
        String description = this.description;
        int hashCode3 = (hashCode2 + (description != null ? description.hashCode() : 0)) * 31;
        String link = this.link;
        int hashCode4 = (hashCode3 + (link != null ? link.hashCode() : 0)) * 31;
        ImageType imageType = this.imageType;
        int hashCode5 = (hashCode4 + (imageType != null ? imageType.hashCode() : 0)) * 31;
        String imageUri = this.imageUri;
        // An instance whose six fields are all null hashes to 0, because each null adds 0 before
        // the multiply by 31.
        return hashCode5 + (imageUri != null ? imageUri.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ShareParam(type=" + type + ", title=" + title + ", description=" + description + ", link=" + link
                + ", imageType=" + imageType + ", imageUri=" + imageUri + ")";
    }
}

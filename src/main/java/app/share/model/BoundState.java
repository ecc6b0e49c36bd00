/*
 * Immutable wrapper for one int read from the JSON key relate_type; the no-argument constructor
 * sets it to 0, which remains when Gson finds no such key.
 */
package app.share.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class BoundState implements Serializable {

    @SerializedName("relate_type")
    public final int relateType;

    public BoundState() {
        this(0);
    }

    public BoundState(int boundType) {
        this.relateType = boundType;
    }

    public final int getRelateType() {
        return relateType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof BoundState)) {
            return false;
        }

        final BoundState that = (BoundState) o;
        return relateType == that.relateType;
    }

    @Override
    public int hashCode() {
        // The int itself is the hash, so a relateType of 3 hashes to 3, matching equals, which
        // compares only this field.
        return relateType;
    }

    @Override
    public String toString() {
        return "BoundState(boundType=" + relateType + ")";
    }

}

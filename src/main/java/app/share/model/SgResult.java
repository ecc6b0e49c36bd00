/*
 * Wraps a server response as a payload, a reason message and a numeric code, which Gson can read
 * from either of two keys for the payload and the message. The no-argument constructor builds an
 * all-default instance through the mask constructor. equals, hashCode and toString cover the same
 * three fields.
 */
package app.share.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * origin response data
 */
public final class SgResult<T> implements Serializable {
    /**
     * Gson writes this field under "result" but also accepts "data" when reading. reason does the
     * same with "reason" and "msg".
     */
    @SerializedName(alternate = "data", value = "result")
    public final T result;
    @SerializedName(alternate = "msg", value = "reason")
    public final String reason;
    @SerializedName("code")
    public final int code;

    public SgResult() {
        // Mask 7 sets bits 1, 2 and 4, so all three arguments are ignored. The result is null,
        // reason "unknown" and code -606, not null, null and 0.
        this(null, null, 0, 7, null);
    }

    public SgResult(T result, String reason, int code) {
        this.result = result;
        this.reason = reason;
        this.code = code;
    }

    /**
     * Default-argument constructor: each set bit of the mask picks the default value
     * (result null, reason "unknown", code -606).
     */
    @SuppressWarnings("unchecked")
    public SgResult(Object result, String reason, int code, int mask, DefaultConstructorMarker marker) {
        // The cast to T is unchecked because of erasure, so a payload of the wrong type only fails
        // later, where it is used as T.
        this((T) ((mask & 1) != 0 ? null : result), (mask & 2) != 0 ? "unknown" : reason, (mask & 4) != 0 ? -606 : code);
    }

    public final int getCode() {
        return code;
    }

    public final String getReason() {
        return reason;
    }

    public final T getResult() {
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SgResult) {
                SgResult<?> that = (SgResult<?>) o;
                if (Objects.equals(result, that.result) && Objects.equals(reason, that.reason) && code == that.code) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        T result = this.result;
        int hashCode = (result != null ? result.hashCode() : 0) * 31;
        String reason = this.reason;
        return (hashCode + (reason != null ? reason.hashCode() : 0)) * 31 + this.code;
    }

    @Override
    public String toString() {
        return "SGResult(result=" + result + ", reason=" + reason + ", code=" + code + ")";
    }
}

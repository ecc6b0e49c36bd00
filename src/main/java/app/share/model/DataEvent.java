/*
 * Event record mapped to JSON with snake_case keys set by @SerializedName. The six-argument
 * constructor delegates to the seven-argument one with a fixed SDK version string, so callers pass
 * a version only when it must differ. The event name, order id, version and timestamp are final,
 * while uid, orderStatus and detail can be reassigned after construction.
 */
package app.share.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.Objects;

public final class DataEvent {

    @SerializedName("event")
    public final String event;
    @SerializedName("uid")
    public String uid;
    @SerializedName("order_id")
    public final String orderId;
    @SerializedName("order_status")
    public String orderStatus;
    @SerializedName("sdk_version")
    public final String sdkVersion;
    @SerializedName("timestamp")
    public final long timestamp;
    @SerializedName("detail")
    public Map<String, String> detail;

    public DataEvent(String event, String uid, String orderId, String orderStatus,
                     long timestamp, Map<String, String> detail) {
        this(event, uid, orderId, orderStatus, "1.5.1.2352", timestamp, detail);
    }

    public DataEvent(String event, String uid, String orderId, String orderStatus, String sdkVersion,
                     long timestamp, Map<String, String> detail) {
        this.event = event;
        this.uid = uid;
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.sdkVersion = sdkVersion;
        this.timestamp = timestamp;
        this.detail = detail;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof DataEvent)) {
            return false;
        }

        final DataEvent that = (DataEvent) o;
        // detail is compared with Map.equals through Objects.equals, so two events match when
        // their maps hold the same entries, whatever map class each uses.
        return Objects.equals(event, that.event) &&
                Objects.equals(uid, that.uid) &&
                Objects.equals(orderId, that.orderId) &&
                Objects.equals(orderStatus, that.orderStatus) &&
                Objects.equals(sdkVersion, that.sdkVersion) &&
                timestamp == that.timestamp &&
                Objects.equals(detail, that.detail);
    }

    @Override
    public int hashCode() {
        // Covers the reassignable uid, orderStatus and detail as well, so changing any of them
        // after the event is placed in a hash-based set or used as a map key changes its hash.
        int result = (event != null ? event.hashCode() : 0);
        result = 31 * result + (uid != null ? uid.hashCode() : 0);
        result = 31 * result + (orderId != null ? orderId.hashCode() : 0);
        result = 31 * result + (orderStatus != null ? orderStatus.hashCode() : 0);
        result = 31 * result + (sdkVersion != null ? sdkVersion.hashCode() : 0);
        result = 31 * result + Long.hashCode(timestamp);
        result = 31 * result + (detail != null ? detail.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DataEvent(" +
                "event=" + event +
                ", uid=" + uid +
                ", orderId=" + orderId +
                ", orderStatus=" + orderStatus +
                ", sdkVersion=" + sdkVersion +
                ", timestamp=" + timestamp +
                ", detail=" + detail +
                ")";
    }


}

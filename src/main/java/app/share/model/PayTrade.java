/*
 * Links an order id to its notify JSON and an int pay status; only the status can change after
 * construction, and with no setter, callers assign the public field directly.
 */
package app.share.model;

import java.util.Objects;

public final class PayTrade {

    public final String orderId;
    public final String notifyJson;
    public int payStatus;

    public PayTrade(String orderId, String notifyJson, int payStatus) {
        this.orderId = orderId;
        this.notifyJson = notifyJson;
        this.payStatus = payStatus;
    }

    public final String getNotifyJson() {
        return notifyJson;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final int getPayStatus() {
        return payStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PayTrade)) {
            return false;
        }

        final PayTrade that = (PayTrade) o;
        return Objects.equals(orderId, that.orderId) &&
                Objects.equals(notifyJson, that.notifyJson) &&
                payStatus == that.payStatus;
    }

    @Override
    public int hashCode() {
        // payStatus enters last as a plain int, so raising it by 1 raises the hash by exactly 1,
        // wrapping on int overflow, and any such change alters the hash of an instance already
        // stored in a hash-based collection.
        int result = (orderId != null ? orderId.hashCode() : 0);
        result = 31 * result + (notifyJson != null ? notifyJson.hashCode() : 0);
        result = 31 * result + payStatus;
        return result;
    }

    @Override
    public String toString() {
        return "PayTrade(" +
                "orderId=" + orderId +
                ", notifyJson=" + notifyJson +
                ", payStatus=" + payStatus +
                ")";
    }

}

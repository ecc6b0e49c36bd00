/*
 * Record of one order's trade progress: the order id, SKU type and timestamp are fixed at
 * construction, while status, event, payer order id and notify JSON change through setters as the
 * trade moves on. It carries no Gson annotations. Equality and hashing span all seven fields, the
 * changeable ones included.
 */
package app.share.model;

import java.util.Objects;

public final class OrderTrade {

    public final String orderId;
    /**
     * Held as a String rather than an OrderStatus constant, so any text can be stored and nothing
     * here checks it against that enum.
     */
    public String orderStatus;
    public String orderEvent;
    public final int skuType;
    public String payerOrderId;
    public String notifyJson;
    public final long timestamp;

    public OrderTrade(String orderId, String orderStatus, String orderEvent, int skuType, String payerOrderId, String notifyJson, long timestamp) {
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.orderEvent = orderEvent;
        this.skuType = skuType;
        this.payerOrderId = payerOrderId;
        this.notifyJson = notifyJson;
        this.timestamp = timestamp;
    }

    public final String getNotifyJson() {
        return notifyJson;
    }

    public final String getOrderEvent() {
        return orderEvent;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getOrderStatus() {
        return orderStatus;
    }

    public final String getPayerOrderId() {
        return payerOrderId;
    }

    public final int getSkuType() {
        return skuType;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof OrderTrade)) {
            return false;
        }

        final OrderTrade that = (OrderTrade) o;
        // Two records match only if status, event and notify JSON agree as well, so the same order
        // at two stages compares unequal.
        return Objects.equals(orderId, that.orderId) &&
                Objects.equals(orderStatus, that.orderStatus) &&
                Objects.equals(orderEvent, that.orderEvent) &&
                skuType == that.skuType &&
                Objects.equals(payerOrderId, that.payerOrderId) &&
                Objects.equals(notifyJson, that.notifyJson) &&
                timestamp == that.timestamp;
    }

    public final void setNotifyJson(String notifyJson) {
        this.notifyJson = notifyJson;
    }

    @Override
    public int hashCode() {
        // Because the setters change fields this hash reads, a record stored in a HashSet or as a
        // HashMap key must be removed before calling setOrderStatus, setOrderEvent,
        // setPayerOrderId or setNotifyJson and added back afterwards, or lookups miss it.
        int result = (orderId != null ? orderId.hashCode() : 0);
        result = 31 * result + (orderStatus != null ? orderStatus.hashCode() : 0);
        result = 31 * result + (orderEvent != null ? orderEvent.hashCode() : 0);
        result = 31 * result + skuType;
        result = 31 * result + (payerOrderId != null ? payerOrderId.hashCode() : 0);
        result = 31 * result + (notifyJson != null ? notifyJson.hashCode() : 0);
        result = 31 * result + Long.hashCode(timestamp);
        return result;
    }

    public final void setOrderEvent(String orderEvent) {
        this.orderEvent = orderEvent;
    }

    public final void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public final void setPayerOrderId(String payerOrderId) {
        this.payerOrderId = payerOrderId;
    }

    @Override
    public String toString() {
        return "OrderTrade(" +
                "orderId=" + orderId +
                ", orderStatus=" + orderStatus +
                ", orderEvent=" + orderEvent +
                ", skuType=" + skuType +
                ", payerOrderId=" + payerOrderId +
                ", notifyJson=" + notifyJson +
                ", timestamp=" + timestamp +
                ")";
    }

}

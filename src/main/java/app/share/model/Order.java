/*
 * Immutable pair of an order id and an extra JSON string, kept as raw text and not parsed here;
 * equality and hashing cover both, and either may be null.
 */
package app.share.model;

import java.util.Objects;

public final class Order {

    public final String orderId;
    public final String extJson;

    public Order(String orderId, String extJson) {
        this.orderId = orderId;
        this.extJson = extJson;
    }

    public final String getExtJson() {
        return extJson;
    }

    public final String getOrderId() {
        return orderId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Order)) {
            return false;
        }

        final Order that = (Order) o;
        return Objects.equals(orderId, that.orderId) &&
                Objects.equals(extJson, that.extJson);
    }

    @Override
    public int hashCode() {
        // With both fields null the hash is 0; otherwise orderId's hash is multiplied by 31 before
        // extJson's is added.
        int result = (orderId != null ? orderId.hashCode() : 0);
        result = 31 * result + (extJson != null ? extJson.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Order(" +
                "orderId=" + orderId +
                ", extJson=" + extJson +
                ")";
    }

}

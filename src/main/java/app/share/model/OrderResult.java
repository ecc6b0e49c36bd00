/*
 * Mutable JSON wrapper holding one OrderInfo under the key orderInfo; it starts null and stays
 * null when that key is absent, and equals and hashCode defer to OrderInfo, giving 0 for a null
 * one.
 */
package app.share.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public final class OrderResult implements Serializable {

    @SerializedName("orderInfo")
    public OrderInfo orderInfo;

    public final OrderInfo getOrderInfo() {
        return orderInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof OrderResult)) {
            return false;
        }

        final OrderResult that = (OrderResult) o;
        return Objects.equals(orderInfo, that.orderInfo);
    }

    @Override
    public int hashCode() {
        return (orderInfo != null ? orderInfo.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "OrderResult(" +
                "orderInfo=" + orderInfo +
                ")";
    }

}

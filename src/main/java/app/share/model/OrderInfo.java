/*
 * Mutable holder for an order response read from JSON: a code and message, channel and trade
 * identifiers, and an extInfo of any shape. It declares no constructor, so Java supplies a
 * no-argument one and every field starts null until Gson or a caller assigns it.
 */
package app.share.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public final class OrderInfo implements Serializable {

    @SerializedName("code")
    public String code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("channelUid")
    public String channelUid;

    @SerializedName("tradeNo")
    public String tradeNo;

    @SerializedName("channelTradeNo")
    public String channelTradeNo;

    /**
     * Declared as Object, so Gson fills it with whatever the JSON holds, such as a map for an
     * object, a list for an array, a string, a Double for a number or a Boolean.
     */
    @SerializedName("extInfo")
    public Object extInfo;

    public final Object getExtInfo() {
        return extInfo;
    }

    public final String getTradeNo() {
        return tradeNo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof OrderInfo)) {
            return false;
        }

        final OrderInfo that = (OrderInfo) o;
        // extInfo is compared with its own equals, so nested maps or lists match on content.
        return Objects.equals(code, that.code) &&
                Objects.equals(msg, that.msg) &&
                Objects.equals(channelUid, that.channelUid) &&
                Objects.equals(tradeNo, that.tradeNo) &&
                Objects.equals(channelTradeNo, that.channelTradeNo) &&
                Objects.equals(extInfo, that.extInfo);
    }

    @Override
    public int hashCode() {
        int result = (code != null ? code.hashCode() : 0);
        result = 31 * result + (msg != null ? msg.hashCode() : 0);
        result = 31 * result + (channelUid != null ? channelUid.hashCode() : 0);
        result = 31 * result + (tradeNo != null ? tradeNo.hashCode() : 0);
        result = 31 * result + (channelTradeNo != null ? channelTradeNo.hashCode() : 0);
        result = 31 * result + (extInfo != null ? extInfo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OrderInfo(" +
                "code=" + code +
                ", msg=" + msg +
                ", channelUid=" + channelUid +
                ", tradeNo=" + tradeNo +
                ", channelTradeNo=" + channelTradeNo +
                ", extInfo=" + extInfo +
                ")";
    }

}

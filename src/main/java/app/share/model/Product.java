/*
 * Immutable description of one purchase request, combining product details, two price amounts with
 * a currency, and game-side identifiers with a callback URL and extra JSON. Every value goes
 * through the twelve-argument constructor and none can change afterwards, so equal products stay
 * equal and keep the same hash for their whole life. The two prices are compared as doubles
 * through Double.compare rather than with ==.
 */
package app.share.model;

import java.util.Objects;

/**
 * Product entity class
 */
public final class Product {

    /**
     * May be null; equals and hashCode both handle a null type.
     */
    public final ProductType skuType;
    public final String productId;
    public final String productName;
    public final String productDesc;
    /**
     * productPrice and payAmount are stored separately, and nothing here checks that either is
     * non-negative or relates one to the other.
     */
    public final double productPrice;
    public final double payAmount;
    public final String currency;
    public final String serverId;
    public final String roleId;
    public final String gameTradeNo;
    public final String gameCallbackUrl;
    /**
     * Kept as raw text; this class never parses it.
     */
    public final String extJson;

    public Product(final ProductType skuType, final String productId, final String productName, final String productDesc, final double productPrice, final double payAmount, final String currency, final String serverId, final String roleId, final String gameTradeNo, final String gameCallbackUrl, final String extJson) {
        this.skuType = skuType;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.productPrice = productPrice;
        this.payAmount = payAmount;
        this.currency = currency;
        this.serverId = serverId;
        this.roleId = roleId;
        this.gameTradeNo = gameTradeNo;
        this.gameCallbackUrl = gameCallbackUrl;
        this.extJson = extJson;
    }

    public final String getGameCallbackUrl() {
        return gameCallbackUrl;
    }

    public final String getGameTradeNo() {
        return gameTradeNo;
    }

    public final String getProductDesc() {
        return productDesc;
    }

    public final String getProductId() {
        return productId;
    }

    public final String getRoleId() {
        return roleId;
    }

    public final String getServerId() {
        return serverId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Product)) {
            return false;
        }

        final Product that = (Product) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with the Double.hashCode used below.
        return Objects.equals(skuType, that.skuType) &&
                Objects.equals(productId, that.productId) &&
                Objects.equals(productName, that.productName) &&
                Objects.equals(productDesc, that.productDesc) &&
                Double.compare(productPrice, that.productPrice) == 0 &&
                Double.compare(payAmount, that.payAmount) == 0 &&
                Objects.equals(currency, that.currency) &&
                Objects.equals(serverId, that.serverId) &&
                Objects.equals(roleId, that.roleId) &&
                Objects.equals(gameTradeNo, that.gameTradeNo) &&
                Objects.equals(gameCallbackUrl, that.gameCallbackUrl) &&
                Objects.equals(extJson, that.extJson);
    }

    public final ProductType getSkuType() {
        return skuType;
    }

    @Override
    public int hashCode() {
        // An enum's hash is identity-based, so the hash of equal products can differ between runs
        // of the program; compare or persist products by their fields, not by stored hash values.
        int result = (skuType != null ? skuType.hashCode() : 0);
        result = 31 * result + (productId != null ? productId.hashCode() : 0);
        result = 31 * result + (productName != null ? productName.hashCode() : 0);
        result = 31 * result + (productDesc != null ? productDesc.hashCode() : 0);
        // Double.hashCode mixes the two 32-bit halves of the value's bit pattern, so 0.0 and -0.0
        // hash differently, as equals requires.
        result = 31 * result + Double.hashCode(productPrice);
        result = 31 * result + Double.hashCode(payAmount);
        result = 31 * result + (currency != null ? currency.hashCode() : 0);
        result = 31 * result + (serverId != null ? serverId.hashCode() : 0);
        result = 31 * result + (roleId != null ? roleId.hashCode() : 0);
        result = 31 * result + (gameTradeNo != null ? gameTradeNo.hashCode() : 0);
        result = 31 * result + (gameCallbackUrl != null ? gameCallbackUrl.hashCode() : 0);
        result = 31 * result + (extJson != null ? extJson.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Product(" +
                "skuType=" + skuType +
                ", productId=" + productId +
                ", productName=" + productName +
                ", productDesc=" + productDesc +
                ", productPrice=" + productPrice +
                ", payAmount=" + payAmount +
                ", currency=" + currency +
                ", serverId=" + serverId +
                ", roleId=" + roleId +
                ", gameTradeNo=" + gameTradeNo +
                ", gameCallbackUrl=" + gameCallbackUrl +
                ", extJson=" + extJson +
                ")";
    }


}

/*
 * Immutable value holding an item's SKU type, id, name, description, price, pay amount and
 * currency, together with order context: server, role, game trade number, callback URL and extra
 * JSON. The constructor rejects a null reference argument, so every reference field is set once
 * and never null. equals, hashCode and toString cover all twelve fields, so two Products are equal
 * only when every field matches.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * <p>商品信息</p>
 */
public final class Product {
    public final SkuType skuType;
    public final String productId;
    public final String productName;
    public final String productDesc;
    /**
     * productPrice and payAmount are stored separately, and no relation between them is enforced.
     */
    public final double productPrice;
    public final double payAmount;
    public final String currency;
    public final String serverId;
    public final String roleId;
    public final String gameTradeNo;
    public final String gameCallbackUrl;
    public final String extJson;

    public Product(
            SkuType skuType,
            String productId,
            String productName,
            String productDesc,
            double productPrice,
            double payAmount,
            String currency,
            String serverId,
            String roleId,
            String gameTradeNo,
            String gameCallbackUrl,
            String extJson) {
        // checkNotNullParameter throws as soon as a reference argument is null, so the object is
        // never built half-filled. The two doubles are primitives and take any value, including
        // NaN or a negative number.
        Intrinsics.checkNotNullParameter(skuType, "skuType");
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(productName, "productName");
        Intrinsics.checkNotNullParameter(productDesc, "productDesc");
        Intrinsics.checkNotNullParameter(currency, "currency");
        Intrinsics.checkNotNullParameter(serverId, "serverId");
        Intrinsics.checkNotNullParameter(roleId, "roleId");
        Intrinsics.checkNotNullParameter(gameTradeNo, "gameTradeNo");
        Intrinsics.checkNotNullParameter(gameCallbackUrl, "gameCallbackUrl");
        Intrinsics.checkNotNullParameter(extJson, "extJson");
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

    public final SkuType getSkuType() {
        return this.skuType;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final String getProductName() {
        return this.productName;
    }

    public final String getProductDesc() {
        return this.productDesc;
    }

    public final double getProductPrice() {
        return this.productPrice;
    }

    public final double getPayAmount() {
        return this.payAmount;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final String getServerId() {
        return this.serverId;
    }

    public final String getRoleId() {
        return this.roleId;
    }

    public final String getGameTradeNo() {
        return this.gameTradeNo;
    }

    public final String getGameCallbackUrl() {
        return this.gameCallbackUrl;
    }

    public final String getExtJson() {
        return this.extJson;
    }

    /**
     * Lists every field in declaration order, including extJson and the callback URL, verbatim.
     */
    @Override
    public String toString() {
        return "Product(skuType=" + this.skuType + ", productId=" + this.productId + ", productName=" + this.productName + ", productDesc=" + this.productDesc + ", productPrice=" + this.productPrice + ", payAmount=" + this.payAmount + ", currency=" + this.currency + ", serverId=" + this.serverId + ", roleId=" + this.roleId + ", gameTradeNo=" + this.gameTradeNo + ", gameCallbackUrl=" + this.gameCallbackUrl + ", extJson=" + this.extJson + ")";
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order as result = (result + fieldHash) * 31, with no
        // multiply after the last field. For example, with only two fields of hash 1 and 2, the
        // result would be 1 * 31 + 2 = 33. The null branches give 0, but for objects built by the
        // constructor they are never taken.
        SkuType sku = this.skuType;
        int result = (sku != null ? sku.hashCode() : 0) * 31;
        String value = this.productId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.productName;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.productDesc;
        // Double.hashCode hashes the bit pattern, so 0.0 and -0.0 hash differently. This matches
        // equals, which uses Double.compare.
        result = (((result + (value != null ? value.hashCode() : 0)) * 31 + Double.hashCode(this.productPrice)) * 31 + Double.hashCode(this.payAmount)) * 31;
        value = this.currency;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.serverId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.roleId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.gameTradeNo;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.gameCallbackUrl;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.extJson;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        // Same reference short-circuits to true without comparing fields.
        if (this != obj) {
            if (obj instanceof Product) {
                Product other = (Product) obj;
                // Double.compare treats NaN as equal to NaN and 0.0 as not equal to -0.0. The
                // other fields use null-tolerant equality.
                if (Intrinsics.areEqual(this.skuType, other.skuType) && Intrinsics.areEqual(this.productId, other.productId) && Intrinsics.areEqual(this.productName, other.productName) && Intrinsics.areEqual(this.productDesc, other.productDesc) && Double.compare(this.productPrice, other.productPrice) == 0 && Double.compare(this.payAmount, other.payAmount) == 0 && Intrinsics.areEqual(this.currency, other.currency) && Intrinsics.areEqual(this.serverId, other.serverId) && Intrinsics.areEqual(this.roleId, other.roleId) && Intrinsics.areEqual(this.gameTradeNo, other.gameTradeNo) && Intrinsics.areEqual(this.gameCallbackUrl, other.gameCallbackUrl) && Intrinsics.areEqual(this.extJson, other.extJson)) {
                    return true;
                }
            }

            // Reached for null, for a non-Product, or when any one field differs.
            return false;
        } else {
            return true;
        }
    }
}

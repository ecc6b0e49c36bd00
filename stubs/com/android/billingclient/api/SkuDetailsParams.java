/*
 * Stand-in for the Play Billing 4.x SkuDetailsParams: the SKUs and the type a details query asks
 * for.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams {
    private final List<String> skusList;
    private final String skuType;

    private SkuDetailsParams(List<String> skusList, String skuType) {
        this.skusList = skusList;
        this.skuType = skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * This stub keeps getSkusList and getSkuType package-private, while in Play Billing both are
     * public.
     */
    List<String> getSkusList() {
        return skusList;
    }

    String getSkuType() {
        return skuType;
    }

    public static final class Builder {
        private List<String> skusList;
        private String skuType;

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            if (skusList == null) {
                throw new IllegalArgumentException("setSkusList() must be called before build()");
            }
            if (skuType == null) {
                throw new IllegalArgumentException("setType() must be called before build()");
            }
            return new SkuDetailsParams(skusList, skuType);
        }
    }
}

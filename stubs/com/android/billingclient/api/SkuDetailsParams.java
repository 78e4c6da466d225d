// Stand-in for the Play Billing Library 1.x SkuDetailsParams: the SKUs and their type.
package com.android.billingclient.api;

import java.util.List;

/**
 * Package fields hold SKUs and type; the library exposes getSkusList and getSkuType instead.
 */
public class SkuDetailsParams {
    final List<String> skusList;
    final String skuType;

    SkuDetailsParams(List<String> skusList, String skuType) {
        this.skusList = skusList;
        this.skuType = skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<String> skusList;
        private String skuType;

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            this.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skusList, skuType);
        }
    }
}

// Stand-in for the Play Billing Library 1.x BillingFlowParams: what to buy (the stand-in client
// cancels every purchase flow, so nothing reads it back).
package com.android.billingclient.api;

import java.util.ArrayList;

public class BillingFlowParams {
    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        public Builder setSku(String sku) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public Builder setOldSkus(ArrayList<String> oldSkus) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}

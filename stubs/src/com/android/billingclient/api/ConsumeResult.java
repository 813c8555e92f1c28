/* Stand-in for Play Billing KTX's ConsumeResult: what consumePurchase answers. */
package com.android.billingclient.api;

public final class ConsumeResult {
    private final BillingResult billingResult;
    private final String purchaseToken;

    public ConsumeResult(BillingResult billingResult, String purchaseToken) {
        this.billingResult = billingResult;
        this.purchaseToken = purchaseToken;
    }

    public BillingResult getBillingResult() { return billingResult; }

    /** Null when the consume failed. */
    public String getPurchaseToken() { return purchaseToken; }
}

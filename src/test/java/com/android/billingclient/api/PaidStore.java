package com.android.billingclient.api;

/** Test code alone turns the billing stand-in to paid: the store then holds the player's purchase. */
public final class PaidStore {
    private PaidStore() {
    }

    public static Purchase own(String productId, String token, boolean acknowledged) throws Exception {
        Purchase purchase = new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":0,\"acknowledged\":" + acknowledged + "}", "c2lnbmF0dXJl");
        BillingClient.OWNED.add(purchase);
        return purchase;
    }

    public static int owned() {
        return BillingClient.OWNED.size();
    }

    public static void clear() {
        BillingClient.OWNED.clear();
    }
}

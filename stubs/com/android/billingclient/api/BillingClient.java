// Stand-in for Google Play Billing (com.android.billingclient), which is not served here. It connects at
// once and prices every product that is asked for, but no payment can be made: a purchase flow ends
// unpaid and the player owns nothing. Only test code can put a purchase into OWNED.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    /** What the store holds for this player, not yet consumed. Nothing here adds to it. */
    static final List<Purchase> OWNED = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The argument is ignored and nothing is checked, whereas the library's build throws if
         * pending purchases were never enabled.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // This connects at once and calls back before returning, whereas the library binds to the
        // store app and answers later.
        ready = true;
        stateListener.onBillingSetupFinished(ok());
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        // Every requested id gets details, whereas the library returns only products that the
        // store knows.
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        responseListener.onProductDetailsResponse(ok(), new QueryProductDetailsResult(details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(ok(), new ArrayList<>(OWNED));
    }

    /** The player is never charged here: the flow ends as if they left it, unless the store already holds the product. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetails.getProductId();
        for (Purchase purchase : OWNED) {
            if (purchase.getProducts().contains(productId)) {
                List<Purchase> bought = new ArrayList<>();
                bought.add(purchase);
                // An owned product comes back as OK with its old purchase, whereas the library
                // answers ITEM_ALREADY_OWNED.
                listener.onPurchasesUpdated(ok(), bought);
                return ok();
            }
        }
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "no payment can be made"), null);
        return ok();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = find(params.purchaseToken);
        if (purchase == null) {
            responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "unknown token"));
            return;
        }
        purchase.acknowledged = true;
        responseListener.onAcknowledgePurchaseResponse(ok());
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = find(params.purchaseToken);
        if (purchase == null) {
            responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "unknown token"), params.purchaseToken);
            return;
        }
        OWNED.remove(purchase);
        responseListener.onConsumeResponse(ok(), params.purchaseToken);
    }

    private static Purchase find(String token) {
        for (Purchase purchase : OWNED) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }
}

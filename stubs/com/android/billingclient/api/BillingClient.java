// Stand-in for Play Billing's BillingClient, and for the Play Store behind it, which is absent
// here. The store answers unpaid: a purchase is cancelled, and no purchase is owned. Its
// catalogue (product id -> formatted price) starts empty and is filled by whoever sets up the
// store. Answers reach the listeners at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final Map<String, String> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean paid = false;
    private static int orders = 0;

    private final PurchasesUpdatedListener listener;
    private boolean connected = false;

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is dropped in this stub, whereas the real builder keeps it to bind to the Play
     * Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
        connected = false;
    }

    private BillingResult result(int code) {
        return new BillingResult(connected ? code : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            String price = catalogue.get(product.productId);
            if (connected && price != null) {
                found.add(new ProductDetails(product.productId, product.productType, price));
            }
        }
        l.onProductDetailsResponse(result(BillingResponseCode.OK), new QueryProductDetailsResult(found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        // The product type in params is ignored here and every owned purchase is returned; the
        // real client returns only purchases of the type asked for.
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK), connected ? new ArrayList<>(owned) : new ArrayList<>());
    }

    /**
     * The activity is unused in this stub; the real client shows the store's purchase screen on
     * it.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        if (!paid) {
            listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        } else {
            Purchase purchase = new Purchase(details.getProductId(), "token-" + details.getProductId() + "-" + ++orders);
            owned.add(purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
        }
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        boolean removed = connected && owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        l.onConsumeResponse(result(removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
    }
}

/*
 * Wraps a Play Billing client for one-time (INAPP) products. initialize builds the client with
 * this object as its purchase listener, connects, and records the outcome in bInitialized.
 * getSkuDetailsAsync queries the ids set by resetmSkuIdList and caches the answers by product id,
 * and purchase launches the store's flow from a cached entry. Paid purchases arrive through
 * onPurchasesUpdated, or through queryPurchases for ones left over, and both paths go into
 * consume. initialize must run before any other method, since mBillingClient is null until then.
 */
package com.evvolia.payment;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One billing connection for the activity. Every bought product is consumed before the purchase
 * listener hears of it.
 */
public class PaymentManager implements PurchasesUpdatedListener {
    /**
     * Static, so every manager shares it, including one that getInstance has replaced; it is true
     * only between an OK setup answer and the next disconnect or destroy.
     */
    public static boolean bInitialized = false;
    private static PaymentManager instance = null;

    private final Activity mActivity;
    private BillingClient mBillingClient;
    private ProductDetailsResponseListener mProductDetailsListener;
    private PurchaseListener mPurchaseListener;
    /**
     * Empty until resetmSkuIdList is called; until then getSkuDetailsAsync asks for no products
     * and nothing can be bought.
     */
    private List<String> mSkuIdList = new ArrayList<>();
    /**
     * Filled only by getSkuDetailsAsync answers and never emptied; a later answer for the same id
     * replaces the earlier entry.
     */
    private final Map<String, ProductDetails> mProductDetails = new HashMap<>();

    private PaymentManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * A new activity gets a new manager, so no manager outlives the activity it was made for.
     */
    public static PaymentManager getInstance(Activity activity) {
        // Compares by identity: the same activity object gets the existing manager with its client
        // and cached details, and any other activity gets a fresh one with neither.
        if (instance == null || instance.mActivity != activity) {
            instance = new PaymentManager(activity);
        }
        return instance;
    }

    public void initialize(final BillingClientStateListener stateListener,
                           ProductDetailsResponseListener productDetailsListener,
                           PurchaseListener purchaseListener) {
        mProductDetailsListener = productDetailsListener;
        mPurchaseListener = purchaseListener;
        // Registering this object routes every purchase result, whatever started it, to
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any code but OK, such as SERVICE_DISCONNECTED, leaves the flag false, yet the
                // caller's listener still hears the result.
                bInitialized = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                stateListener.onBillingSetupFinished(billingResult);
            }

            @Override
            public void onBillingServiceDisconnected() {
                bInitialized = false;
                stateListener.onBillingServiceDisconnected();
            }
        });
    }

    public void resetmSkuIdList(List<String> skuIdList) {
        // Copied, so later changes to the caller's list do not alter what is queried.
        mSkuIdList = new ArrayList<>(skuIdList);
    }

    public void getSkuDetailsAsync() {
        // Every id is asked for as INAPP, and ids the store does not know are missing from the
        // answer. For example, ids a and b with only a known cache a alone, and purchase(b) then
        // reports onFail.
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : mSkuIdList) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        mBillingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (billingResult, result) -> {
                    // The returned list is cached whatever the response code; the listener then
                    // gets the untouched code and result to judge for itself.
                    for (ProductDetails details : result.getProductDetailsList()) {
                        mProductDetails.put(details.getProductId(), details);
                    }
                    mProductDetailsListener.onProductDetailsResponse(billingResult, result);
                });
    }

    /**
     * Purchases the store still holds unconsumed, from an earlier run, are consumed and reported.
     */
    public void queryPurchases() {
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, purchases) -> {
                    // A failed query is dropped without telling either listener.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (Purchase purchase : purchases) {
                            consume(purchase);
                        }
                    }
                });
    }

    /**
     * Needs the product's details from getSkuDetailsAsync; without them the purchase fails.
     */
    public void purchase(String productId) {
        ProductDetails details = mProductDetails.get(productId);
        if (details == null) {
            mPurchaseListener.onFail();
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()))
                .build();
        // The returned result is not checked; the outcome arrives later through
        // onPurchasesUpdated.
        mBillingClient.launchBillingFlow(mActivity, params);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK code with a null list takes the failure branch too.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                consume(purchase);
            }
        } else {
            // Cancelled by the user, or any other error.
            mPurchaseListener.onFail();
        }
    }

    /**
     * Consumes one paid purchase by its token and, on an OK answer, hands the original Purchase
     * object to onSuccess; a consume that fails calls neither onSuccess nor onFail.
     */
    private void consume(final Purchase purchase) {
        // A pending purchase is not paid yet; the store reports it again once it is.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return;
        mBillingClient.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                (billingResult, purchaseToken) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        mPurchaseListener.onSuccess(purchase);
                    }
                });
    }

    public void destroy() {
        // The client reference is kept; a new initialize builds and connects a fresh one.
        mBillingClient.endConnection();
        bInitialized = false;
    }
}

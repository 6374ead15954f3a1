/*
 * Connects a billing service to a callback that works by product index. The constructor starts
 * setup through the shared PaymentManager with three listeners. After setup succeeds, it replaces
 * the product id list with pids, queries purchases and requests product details. Product details
 * become one pipe-joined price string in pids order, and each successful purchase reports the
 * index of every matching pid. purchase and destroy do nothing unless PaymentManager.bInitialized
 * is true.
 */
package com.evvolia.googleinappv3;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.evvolia.payment.PaymentManager;
import com.evvolia.payment.PurchaseListener;

import java.util.Arrays;
import java.util.List;

public class GoogleInappNew {
	private final static boolean DEBUG_ON = false;
	private PaymentManager paymentManager;

	private GooglePurchaseCallback _googleCallback = null;
	private Activity _activity = null;

	private String[] _pids;

	public GoogleInappNew(final String pids[], final Activity activity, GooglePurchaseCallback googleCallback) {
		_activity = activity;
		_pids = pids;
		_googleCallback = googleCallback;

		PaymentManager.getInstance(_activity).initialize(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					// The BillingClient is ready. You can query purchases here.
					PaymentManager.getInstance(_activity).resetmSkuIdList(Arrays.asList(pids));
					PaymentManager.getInstance(_activity).queryPurchases();
					PaymentManager.getInstance(_activity).getSkuDetailsAsync();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		}, new ProductDetailsResponseListener() {
			@Override
			public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
				List<ProductDetails> skuDetailsList = queryProductDetailsResult.getProductDetailsList();

				if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
					return;
				}

				// Prices are stored by position in pids, so they line up even if the response
				// omits products or lists them in another order; any slot left null blocks the
				// callback below.
				String[] priceInfo = new String[pids.length];
				for (ProductDetails ptd : skuDetailsList) {
					if (ptd.getProductType().equals(BillingClient.ProductType.INAPP)
							&& ptd.getOneTimePurchaseOfferDetails() != null) {
						String price = ptd.getOneTimePurchaseOfferDetails().getFormattedPrice();
						for (int i = 0; i < pids.length; i++) {
							if (ptd.getProductId().equals(pids[i])) {
								priceInfo[i] = price;
								break;
							}
						}
					}
				}
				// Only report once every product has a price
				for (int i = 0; i < pids.length; i++) {
					// An empty formatted price counts as missing, so the callback fires only when
					// every requested id has a non-empty price.
					if (priceInfo[i] == null || priceInfo[i].length() == 0) {
						return;
					}
				}
				// Joins prices with "|" in pids order; for example, prices "$1.99" and "$4.99"
				// give "$1.99|$4.99".
				String priceStr = "";
				for (int i = 0; i < pids.length; i++) {
					if (i == 0) {
						priceStr = priceInfo[i];
					} else {
						priceStr = priceStr + "|" + priceInfo[i];
					}
				}
				_googleCallback.inappPriceInfo(priceStr);
			}
		}, new PurchaseListener() {
			@Override
			public void onSuccess(Purchase purchase) {
				try {
					// A purchase may carry several product ids; each one that matches a pid
					// reports its own index, and ids not in pids are skipped.
					List<String> productIds = purchase.getProducts();
					for (String productId : productIds) {
						for (int i = 0; i < pids.length; i++) {
							if (productId.equals(pids[i])) {
								_googleCallback.purchaseConsumed(i);
								break;
							}
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFail() {
			}
		});
	}

	public void purchase(int index) {
		if (PaymentManager.bInitialized) {
			// index goes straight into _pids, so it must be from 0 to pids.length - 1.
			PaymentManager.getInstance(_activity).purchase(_pids[index]);
		}
	}

	public void destroy() {
		if (PaymentManager.bInitialized) {
			PaymentManager.getInstance(_activity).destroy();
		}
	}

	private void debugPrint(String str)
	{
	}
}

/*
 * Callbacks through which the billing wrapper reports prices and purchased product indexes.
 */
package com.evvolia.googleinappv3;

public interface GooglePurchaseCallback {
    public void inappPriceInfo(String priceInfoStr);
    public void purchaseConsumed(int PurchaseIndex);
    public void inappCosumeFailed();
    public void inappTryFailed();
}

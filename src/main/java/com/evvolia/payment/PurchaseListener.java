package com.evvolia.payment;

import com.android.billingclient.api.Purchase;

public interface PurchaseListener {
    /**
     * Called once the purchase has been consumed.
     */
    public void onSuccess(Purchase purchase);
    public void onFail();
}

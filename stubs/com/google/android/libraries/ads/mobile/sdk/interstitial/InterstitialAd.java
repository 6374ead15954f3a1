// Stand-in for the Mobile Ads SDK's InterstitialAd: show reports the ad shown, then dismissed.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public class InterstitialAd {
    private InterstitialAdEventCallback callback;

    public static void load(AdRequest request, AdLoadCallback<InterstitialAd> callback) {
        MobileAds.serve(callback, new InterstitialAd());
    }

    public ResponseInfo getResponseInfo() {
        return null;
    }

    public void setAdEventCallback(InterstitialAdEventCallback callback) {
        this.callback = callback;
    }

    /**
     * This shows nothing and fires both events at once, while the SDK fires them as its ad opens,
     * then closes.
     */
    public void show(Activity activity) {
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }
}

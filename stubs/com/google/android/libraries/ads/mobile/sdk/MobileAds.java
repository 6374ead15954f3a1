// Stand-in for the Google Mobile Ads SDK (next generation): no network; once initialised with
// an app id it serves an ad for every request, through the load callback.
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;

public final class MobileAds {
    private static String appId;

    private MobileAds() {}

    public static void initialize(Context context, InitializationConfig config) {
        appId = config.getApplicationId();
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    /** Hands the ad to the callback, or a load error while the SDK is not initialised. */
    public static <T> void serve(AdLoadCallback<T> callback, T ad) {
        if (isInitialized()) {
            callback.onAdLoaded(ad);
        } else {
            callback.onAdFailedToLoad(new LoadAdError("MobileAds.initialize was not called"));
        }
    }
}

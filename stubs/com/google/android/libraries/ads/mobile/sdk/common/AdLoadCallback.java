// Stand-in for the Mobile Ads SDK's AdLoadCallback.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdLoadCallback<T> {
    default void onAdLoaded(T ad) {}

    default void onAdFailedToLoad(LoadAdError error) {}
}

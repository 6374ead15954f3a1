// Stand-in for the Mobile Ads SDK's BannerAdEventCallback.
package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;

public interface BannerAdEventCallback {
    default void onAdPaid(AdValue value) {}
}

// Stand-in for the Mobile Ads SDK's RewardedAdEventCallback.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;

public interface RewardedAdEventCallback {
    default void onAdPaid(AdValue value) {}

    default void onAdDismissedFullScreenContent() {}
}

// Stand-in for the Mobile Ads SDK's BannerAd: it earns nothing, so no event is sent.
package com.google.android.libraries.ads.mobile.sdk.banner;

import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public class BannerAd {
    public ResponseInfo getResponseInfo() {
        return null;
    }

    public void setAdEventCallback(BannerAdEventCallback callback) {}
}
